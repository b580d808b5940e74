// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// every load succeeds with one placeholder ad, delivered on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        default void onRewardVideoCached(TTRewardVideoAd ad) {}
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        default void onFullScreenVideoCached(TTFullScreenVideoAd ad) {}
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) { this.context = context; }

    private void express(AdSlot slot, NativeExpressAdListener listener, boolean interstitial) {
        TTNativeExpressAd ad = new TTNativeExpressAd(context, slot, interstitial);
        // One ad whatever the slot's ad count; Pangle can return several.
        adstub.PlaceholderAd.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { express(slot, listener, false); }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { express(slot, listener, false); }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { express(slot, listener, true); }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        adstub.PlaceholderAd.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        adstub.PlaceholderAd.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) { loadSplashAd(slot, listener, 3500); }

    /**
     * The timeout is ignored, so onTimeout never fires here; Pangle calls it on slow loads.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        TTSplashAd ad = new TTSplashAd(context);
        adstub.PlaceholderAd.post(() -> listener.onSplashAdLoad(ad));
    }
}
