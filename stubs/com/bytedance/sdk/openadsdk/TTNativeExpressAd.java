/*
 * Stand-in for the CSJ ad SDK's loaded express ad com.bytedance.sdk.openadsdk.TTNativeExpressAd (the SDK
 * is not served by any public registry). An ad manager set through TTAdSdk hands these out.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public interface TTNativeExpressAd {
    MediationNativeManager getMediationManager();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void render();

    View getExpressAdView();

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
