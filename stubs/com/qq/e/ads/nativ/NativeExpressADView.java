// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served on Maven Central:
// a placeholder express ad view: render() fills it, a tap is a click, its close mark closes it,
// and it reports its exposure when attached.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public static class AdData {
        public int getEcpm() { return 0; }
    }

    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdData data = new AdData();

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public AdData getBoundData() { return data; }

    public void render() {
        if (getChildCount() == 0) {
            addView(adstub.PlaceholderAd.view(getContext(), "Ad",
                    () -> listener.onADClicked(this),
                    () -> {
                        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
                        listener.onADClosed(this);
                    }, "\u00d7",
                    () -> listener.onADExposure(this)));
        }
        adstub.PlaceholderAd.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() { removeAllViews(); }
}
