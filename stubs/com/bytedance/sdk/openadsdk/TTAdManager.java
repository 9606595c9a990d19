/*
 * Stand-in for the CSJ ad SDK's ad manager (the SDK is not served by any public registry): it creates
 * the loaders that request ads. Set one with TTAdSdk.setAdManager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
