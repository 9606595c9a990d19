/*
 * Stand-in for the CSJ ad SDK's ad loader com.bytedance.sdk.openadsdk.TTAdNative (the SDK is not served
 * by any public registry).
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
