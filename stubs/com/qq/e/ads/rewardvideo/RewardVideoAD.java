// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served on Maven Central:
// loadAD loads a placeholder; showAD opens it over the activity; when the user closes it after it was
// shown, the video completes and the reward is given, then onADClose.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;

public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    /**
     * volumeOn is ignored here; in GDT it sets whether the video plays with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        adstub.PlaceholderAd.post(() -> { loaded = true; listener.onADLoad(); listener.onVideoCached(); });
    }

    public void showAD() {
        if (!loaded || !(context instanceof Activity)) {
            listener.onError(new AdError(4014, "no ad loaded or no activity to show it in"));
            return;
        }
        final boolean[] shown = {false};
        adstub.PlaceholderAd.showFullScreen((Activity) context, "Rewarded ad",
                () -> { shown[0] = true; listener.onADShow(); listener.onADExpose(); },
                listener::onADClick,
                () -> {
                    if (shown[0]) {
                        listener.onVideoComplete();
                        listener.onReward(new HashMap<>());
                    }
                    listener.onADClose();
                });
    }
}
