// Stand-in for the Youliangbao ad SDK (com.pelridex.sdk), whose classes the first commit lacks:
// a placeholder reward video: showRewardVideoAd opens it; when the user closes it after it was shown,
// the video completes and the reward is verified, then onAdClose.
package com.pelridex.sdk;

import android.app.Activity;

public class WNRewardVideoAd {
    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onVideoComplete();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    private InteractionListener listener;

    public void setInteractionListener(InteractionListener listener) { this.listener = listener; }

    public void showRewardVideoAd(Activity activity) {
        final boolean[] shown = {false};
        adstub.PlaceholderAd.showFullScreen(activity, "Rewarded ad",
                () -> { shown[0] = true; if (listener != null) listener.onAdShow(); },
                () -> { if (listener != null) listener.onAdClick(); },
                () -> {
                    if (listener == null) return;
                    if (shown[0]) {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, 0, null);
                    }
                    listener.onAdClose();
                });
    }
}
