// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served on Maven Central:
// loadAD receives a placeholder; show() opens it over the activity and reports its close.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.cfg.VideoOption;
import java.util.Map;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> tags) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Video settings are ignored here; the GDT SDK applies them to the ad.
     */
    public void setVideoOption(VideoOption option) {}

    public void setMinVideoDuration(int seconds) {}

    public void setMaxVideoDuration(int seconds) {}

    public void setVideoPlayPolicy(int policy) {}

    public void loadAD() {
        adstub.PlaceholderAd.post(() -> {
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void show() {
        adstub.PlaceholderAd.showFullScreen(activity, "Ad",
                () -> { listener.onADOpened(); listener.onADExposure(); },
                listener::onADClicked, listener::onADClosed);
    }

    public void destroy() {}
}
