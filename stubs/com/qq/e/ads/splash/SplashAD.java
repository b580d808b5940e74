// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served on Maven Central:
// fetchAndShowIn puts a placeholder splash in the container; "Skip" or the end of its 3 s dismisses it.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    private static final long DURATION = 3000;
    private final Context context;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        adstub.PlaceholderAd.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L));
        View view = adstub.PlaceholderAd.view(context, "Ad", listener::onADClicked, this::dismiss, "Skip", () -> {
            listener.onADPresent();
            listener.onADExposure();
            // Ticks once with the full 3 s; GDT ticks throughout the countdown.
            listener.onADTick(DURATION);
            adstub.PlaceholderAd.postDelayed(this::dismiss, DURATION);
        });
        container.removeAllViews();
        container.addView(view);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
