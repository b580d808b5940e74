/*
 * Shows a splash ad from the com.qq.e SDK in a caller's container and turns the SDK's splash
 * callbacks into HBSplashAdListener events. Nothing is fetched ahead of time: each show call
 * builds a new SplashAD and at once asks it to fetch and show in the container, so loading and
 * display happen together. Clicks and exposures are also reported through ReportRequestHelper, and
 * an exposure records the placement's last-show time in HBQQAdHelper.
 */
package com.prinotec.cnadunion.advendor.qq

import android.content.Context
import android.view.ViewGroup
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.adtype.splash.HBSplashAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.prinotec.cnadunion.utils.log
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class HBQQSplashAd(
    adPlacement: String, adInfo: AdInfo, time: Long,
    val context: Context
) : HBSplashAd(adPlacement, adInfo, time) {

    private companion object {
        const val TAG: String = "HBQQSplashAd"
    }

    /**
     * Each call creates a separate SplashAD from the stored context and adInfo.adId; the 3500
     * argument goes straight to the SDK constructor.
     */
    override fun show(container: ViewGroup, listener: HBSplashAdListener) {
        SplashAD(context, adInfo.adId, object : SplashADListener {
            override fun onADClicked() {
                listener.onAdClicked()
                TAG log "$adPlacement onADClicked"
                ReportRequestHelper.reportAdClicked(
                    adInfo.adPlacementId,
                    adInfo.adId,
                    adInfo.adVendorType,
                    adInfo.adPlacementType
                )
            }

            // An SDK dismissal is passed on as DismissedType.OTHER, which sets it apart from the
            // ERROR type used in onNoAD.
            override fun onADDismissed() {
                listener.onAdDismissed(HBSplashAdListener.DismissedType.OTHER, "onADDismissed")
                TAG log "$adPlacement onADDismissed"
            }

            // The exposure callback, not onADPresent, stamps the last-show time and sends the
            // viewed report; onADPresent only notifies the listener.
            override fun onADExposure() {
                TAG log "$adPlacement onADExposure"
                HBQQAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(
                    adInfo.adPlacementId,
                    adInfo.adId,
                    adInfo.adVendorType,
                    adInfo.adPlacementType
                )
            }

            override fun onADLoaded(expireTime: Long) {
                TAG log "$adPlacement onADLoaded"
            }

            override fun onADPresent() {
                listener.onAdViewed()
                TAG log "$adPlacement onADPresent"
            }

            override fun onADTick(millisUntilFinished: Long) {
                TAG log "$adPlacement onADTick"
            }

            // A failed fetch is reported to the caller as a dismissal with DismissedType.ERROR, so
            // the caller gets one ending path. The message carries the code and text, and both
            // appear as null when adError is null.
            override fun onNoAD(adError: AdError?) {
                listener.onAdDismissed(
                    HBSplashAdListener.DismissedType.ERROR,
                    "onNoAD errorCode:${adError?.errorCode}, errorMsg:${adError?.errorMsg}"
                )
                TAG log "$adPlacement onNoAD errorCode:${adError?.errorCode}, errorMsg:${adError?.errorMsg}"
            }
        }, 3500).fetchAndShowIn(container)
    }
}
