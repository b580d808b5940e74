/*
 * Forwards splash interaction events to the app's SplashAdListener. For clicks and shows it also
 * reports to the backend through AdReporter, using the fields of the ad's AdInfo.
 */
package ad.switchmap.full

import android.view.View
import app.ad.splash.SplashAdListener
import ad.device.id.AdReporter
import com.bytedance.sdk.openadsdk.TTSplashAd

//开屏广告交互回调类
class SplashAdInteractionCallback(val splashAd: SplashAd, val listener: SplashAdListener) :
    TTSplashAd.AdInteractionListener {
    /**
     * Reported clicks pass through AdReporter's 1000 ms click throttle, so the listener can count
     * a click that is never sent.
     */
    override fun onAdClicked(view: View, type: Int) {
        (listener as SplashAdListener).trackClick()
        AdReporter.reportClick(splashAd.adInfo.adPlacementId, splashAd.adInfo.adId,
            splashAd.adInfo.adVendorType, splashAd.adInfo.adPlacementType)
    }

    /**
     * A show also records the placement's show time in ToutiaoAdHelper, and every show is
     * reported.
     */
    override fun onAdShow(view: View, type: Int) {
        (listener as SplashAdListener).trackViewed()
        ToutiaoAdHelper.recordShowTime(splashAd.adPlacement)
        AdReporter.reportView(splashAd.adInfo.adPlacementId, splashAd.adInfo.adId,
            splashAd.adInfo.adVendorType, splashAd.adInfo.adPlacementType)
    }

    /**
     * Skip and time-over both end the ad through onDismissed, told apart only by the CloseReason
     * and the label.
     */
    override fun onAdSkip() {
        (listener as SplashAdListener).onDismissed(SplashAdListener.CloseReason.SKIP, "onAdSkip")
    }

    override fun onAdTimeOver() {
        (listener as SplashAdListener).onDismissed(SplashAdListener.CloseReason.TIME_OVER,
            "onAdTimeOver")
    }
}
