// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
