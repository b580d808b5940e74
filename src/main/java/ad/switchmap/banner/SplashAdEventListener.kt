/*
 * Translates the events of one splash display into SplashAdListener calls for a SplashAdWrapper. A
 * click tracks and reports; presenting tracks a view; exposure records the show time and reports a
 * view. Both dismissal and no-fill end through onDismissed, with reason OTHER or ERROR. The load
 * and tick callbacks are ignored.
 */
package ad.switchmap.banner

import app.ad.splash.SplashAdListener
import ad.device.id.AdReporter
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class SplashAdEventListener(
    private val ad: SplashAdWrapper,
    private val listener: SplashAdListener,
) : SplashADListener {

    override fun onADClicked() {
        listener.trackClick()
        AdReporter.reportClick(
            ad.adInfo.adPlacementId,
            ad.adInfo.adId,
            ad.adInfo.adVendorType,
            ad.adInfo.adPlacementType
        )
    }

    override fun onADDismissed() {
        listener.onDismissed(SplashAdListener.CloseReason.OTHER, "onADDismissed")
    }

    /**
     * Show time and view reporting happen on exposure, not on onADPresent, which only tracks the
     * view for the listener.
     */
    override fun onADExposure() {
        UnionAdStore.recordShowTime(ad.adPlacement)
        AdReporter.reportView(
            ad.adInfo.adPlacementId,
            ad.adInfo.adId,
            ad.adInfo.adVendorType,
            ad.adInfo.adPlacementType
        )
    }

    override fun onADLoaded(expireTimestamp: Long) {
    }

    override fun onADPresent() {
        listener.trackViewed()
    }

    override fun onADTick(millisUntilFinished: Long) {
    }

    /**
     * No-fill ends the display through onDismissed with ERROR, so callers handle one closing
     * callback for both success and failure.
     */
    override fun onNoAD(adError: AdError?) {
        val message = "onNoAD errorCode:${adError?.errorCode}, errorMsg:${adError?.errorMsg}"
        listener.onDismissed(SplashAdListener.CloseReason.ERROR, message)
    }
}
