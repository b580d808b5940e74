// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// the "not interested" callback of an express ad (its close mark).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
    }
}
