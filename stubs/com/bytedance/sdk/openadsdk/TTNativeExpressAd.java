// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// a placeholder express ad: render() builds its view, a tap on it is a click, its close mark is a
// dislike; an interstitial one opens full screen and reports onAdDismiss when closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot slot;
    private final boolean interstitial;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot, boolean interstitial) {
        this.context = context;
        this.slot = slot;
        this.interstitial = interstitial;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) { this.listener = listener; }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { this.dislike = callback; }

    public View getExpressAdView() { return view; }

    public void render() {
        if (view == null) {
            view = adstub.PlaceholderAd.view(context, "Ad", this::click, this::dislike, "\u00d7",
                    interstitial ? null : () -> { if (listener != null) listener.onAdShow(view, 0); });
        }
        // Rendering never fails here; the Pangle SDK can report onRenderFail.
        adstub.PlaceholderAd.post(() -> {
            if (listener != null) listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
        });
    }

    private void click() { if (listener != null) listener.onAdClicked(view, 0); }

    private void dislike() {
        if (dislike != null) {
            dislike.onShow();
            dislike.onSelected(0, "close", false);
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        adstub.PlaceholderAd.showFullScreen(activity, "Ad",
                () -> { if (listener != null) listener.onAdShow(view, 0); },
                this::click,
                () -> { if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss(); });
    }

    public void destroy() { listener = null; dislike = null; view = null; }
}
