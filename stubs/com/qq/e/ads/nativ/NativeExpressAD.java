// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served on Maven Central:
// loadAD delivers placeholder express ad views on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADLoaded(List<NativeExpressADView> ads);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        default void onADOpenOverlay(NativeExpressADView view) {}
        default void onADCloseOverlay(NativeExpressADView view) {}
    }

    private final Context context;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Video settings are ignored here; the GDT SDK applies them to the ads it loads.
     */
    public void setVideoOption(VideoOption option) {}

    public void setMinVideoDuration(int seconds) {}

    public void setMaxVideoDuration(int seconds) {}

    public void setVideoPlayPolicy(int policy) {}

    public void loadAD(int count) {
        List<NativeExpressADView> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeExpressADView(context, listener));
        adstub.PlaceholderAd.post(() -> listener.onADLoaded(ads));
    }
}
