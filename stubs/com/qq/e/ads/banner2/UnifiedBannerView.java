// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served on Maven Central:
// a placeholder banner: loadAD fills it, a tap is a click, its close mark closes it.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        removeAllViews();
        addView(adstub.PlaceholderAd.view(getContext(), "Ad", listener::onADClicked,
                () -> {
                    if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
                    listener.onADClosed();
                }, "\u00d7", listener::onADExposure));
        adstub.PlaceholderAd.post(listener::onADReceive);
    }

    public void destroy() { removeAllViews(); }
}
