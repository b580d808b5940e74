// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// a placeholder reward video: showRewardVideoAd opens it full screen; once it has played VIDEO_MILLIS after
// it was shown, the video is complete and the reward verified; closing it before that skips it (no reward).
// Then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    /** How long the placeholder video plays (on the main thread's clock). */
    public static final long VIDEO_MILLIS = 15_000;

    private boolean completed, closed;

    TTRewardVideoAd(AdSlot slot) { this.slot = slot; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void showRewardVideoAd(Activity activity) {
        adstub.PlaceholderAd.showFullScreen(activity, "Rewarded ad",
                () -> {
                    if (listener != null) listener.onAdShow();
                    adstub.PlaceholderAd.postDelayed(() -> {
                        if (closed || listener == null) return;
                        completed = true;
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, null);
                    }, VIDEO_MILLIS);
                },
                () -> { if (listener != null) listener.onAdVideoBarClick(); },
                () -> {
                    closed = true;
                    if (listener == null) return;
                    if (!completed) listener.onSkippedVideo();
                    listener.onAdClose();
                });
    }
}
