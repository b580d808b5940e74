// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// a placeholder splash view: shown when attached, "Skip" skips it, else its time is over after 3 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;
    private boolean done;

    TTSplashAd(Context context) {
        view = adstub.PlaceholderAd.view(context, "Ad",
                () -> { if (listener != null) listener.onAdClicked(getSplashView(), 0); },
                () -> finish(true), "Skip",
                () -> {
                    if (listener != null) listener.onAdShow(getSplashView(), 0);
                    adstub.PlaceholderAd.postDelayed(() -> finish(false), 3000);
                });
    }

    private void finish(boolean skipped) {
        if (done) return;
        done = true;
        if (listener == null) return;
        if (skipped) listener.onAdSkip(); else listener.onAdTimeOver();
    }

    public View getSplashView() { return view; }

    public void setSplashInteractionListener(AdInteractionListener listener) { this.listener = listener; }
}
