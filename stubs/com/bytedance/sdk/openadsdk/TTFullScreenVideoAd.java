// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// a placeholder full-screen video: showFullScreenVideoAd opens it; closing it after it was shown
// completes the video, then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }

    public void showFullScreenVideoAd(Activity activity) {
        adstub.PlaceholderAd.showFullScreen(activity, "Ad",
                () -> { shown = true; if (listener != null) listener.onAdShow(); },
                () -> { if (listener != null) listener.onAdVideoBarClick(); },
                () -> {
                    if (listener == null) return;
                    // Closing after show always completes here; Pangle reports skips via
                    // onSkippedVideo.
                    if (shown) listener.onVideoComplete();
                    listener.onAdClose();
                });
    }
}
