/*
 * Shows a loaded full-screen video ad in the given activity. It first registers a listener on the
 * vendor ad that forwards show, click, close and completion events to the caller's
 * HBVideoAdListener, then starts the display. Show and click events are also reported to the
 * backend through ReportRequestHelper.
 */
package com.prinotec.cnadunion.advendor.tt

import android.app.Activity

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.video.HBVideoAd
import com.prinotec.cnadunion.adtype.video.HBVideoAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper

class HBTTVideoAd(adPlacement: String, adInfo: AdInfo, loadTime: Long, val videoAd: TTFullScreenVideoAd) : HBVideoAd(adPlacement, adInfo, loadTime) {

    private companion object {
        const val TAG = "HBTTVideoAd"
    }

    override fun show(listener: HBVideoAdListener, activity: Activity) {
        // The listener is registered before showFullScreenVideoAd, so the events that showing
        // fires arrive here.
        videoAd.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
            override fun onAdShow() {
                listener.onAdViewed()

                //缓存上一次展示
                HBTTAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onAdVideoBarClick() {
                listener.onAdClicked()
                // Every click reaches the listener, but the report passes through
                // ReportRequestHelper's one-second throttle, so a rapid second tap is not
                // reported.
                ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onAdClose() {
                listener.onAdClose()
            }

            override fun onVideoComplete() {
                listener.onVideoComplete()
            }

            override fun onSkippedVideo() {
            }

        })
        videoAd.showFullScreenVideoAd(activity)
    }

}
