/*
 * Stand-in for the CSJ ad SDK's dislike dialog callbacks com.bytedance.sdk.openadsdk.TTAdDislike (the SDK
 * is not served by any public registry).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
