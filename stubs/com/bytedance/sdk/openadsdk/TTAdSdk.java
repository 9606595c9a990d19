/*
 * Stand-in for the CSJ (Pangle) ad SDK entry point com.bytedance.sdk.openadsdk.TTAdSdk; the SDK is not
 * served by any public registry. No ad network is behind it: by default every load fails with "no ad",
 * and a caller (a host app, a test) may set an ad manager that serves ads.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static TTAdManager adManager = context -> (adSlot, listener) -> listener.onError(-1, "no ad");

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static void setAdManager(TTAdManager manager) {
        adManager = manager;
    }
}
