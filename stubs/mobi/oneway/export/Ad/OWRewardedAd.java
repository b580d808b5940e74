// Stand-in for the OneWay ad SDK (mobi.oneway.export), which is not served on Maven Central:
// loadAd makes a placeholder ready; show() opens it; when the user closes it after it was shown, the ad
// is finished (completed), then closed.
package mobi.oneway.export.Ad;

import android.app.Activity;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWRewardedAd {
    private final String placementId;
    private final OWRewardedAdListener listener;
    private boolean ready;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        adstub.PlaceholderAd.post(() -> { ready = true; listener.onAdReady(); });
    }

    public boolean isReady() { return ready; }

    public void show(Activity activity) {
        if (!ready) {
            listener.onSdkError(OnewaySdkError.SHOW_ERROR, "no ad ready");
            return;
        }
        ready = false;
        final boolean[] shown = {false};
        adstub.PlaceholderAd.showFullScreen(activity, "Rewarded ad",
                () -> { shown[0] = true; listener.onAdShow(placementId); },
                () -> listener.onAdClick(placementId),
                () -> {
                    if (shown[0]) listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED, "");
                    listener.onAdClose(placementId, shown[0] ? OnewayAdCloseType.COMPLETED : OnewayAdCloseType.SKIPPED);
                });
    }
}
