/*
 * Stand-in for SensorsData's autoTrack FragmentTrackHelper (the autoTrack module is not served by
 * any public registry). It records the page events that the fragments report to the Android log.
 */
package com.sensorsdata.analytics.android.autotrack.aop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

public final class FragmentTrackHelper {
    private static final String TAG = "FragmentTrackHelper";

    private FragmentTrackHelper() {
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
        track(fragment, "viewCreated");
    }

    public static void trackFragmentResume(Object fragment) {
        track(fragment, "resume");
    }

    public static void trackFragmentPause(Object fragment) {
        track(fragment, "pause");
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        track(fragment, hidden ? "hidden" : "shown");
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        track(fragment, isVisibleToUser ? "visible" : "invisible");
    }

    private static void track(Object fragment, String event) {
        Log.i(TAG, fragment.getClass().getName() + " " + event);
    }
}
