/*
 * Shows an already loaded splash ad by putting its view into a caller's container and forwarding
 * its click, show, skip and timeout events to an HBSplashAdListener. Views and clicks are also
 * reported through ReportRequestHelper. A view also records the placement with
 * HBTTAdHelper.setLastShowAdTime.
 */
package com.prinotec.cnadunion.advendor.tt

import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.TTSplashAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.adtype.splash.HBSplashAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper

class HBTTSplashAd(adPlacement: String, adInfo: AdInfo, loadedTimeStamp: Long, val splashAd: TTSplashAd) :
    HBSplashAd(adPlacement, adInfo, loadedTimeStamp) {
    companion object {
        const val TAG = "HBTTSplashAd"
    }

    override fun show(container: ViewGroup, listener: HBSplashAdListener) {
        // Clearing the container first leaves the splash view as its only child.
        container.removeAllViews()
        container.addView(splashAd.splashView)
        splashAd.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                listener.onAdClicked()
                ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onAdShow(view: View, type: Int) {
                listener.onAdViewed()
                HBTTAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            // Both ways the splash can end map to onAdDismissed, told apart by DismissedType SKIP
            // or TIME_OVER and a matching message.
            override fun onAdSkip() {
                listener.onAdDismissed(HBSplashAdListener.DismissedType.SKIP, "onAdSkip")
            }

            override fun onAdTimeOver() {
                listener.onAdDismissed(HBSplashAdListener.DismissedType.TIME_OVER, "onAdTimeOver")
            }
        })
    }
}
