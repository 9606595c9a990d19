/*
 * Stand-in for SensorsData's SensorsDataInstrumented marker annotation (the SDK's autoTrack module is
 * not served by any public registry). It only marks methods that already report to FragmentTrackHelper.
 */
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SensorsDataInstrumented {
}
