/*
 * Wraps a loaded WNRewardVideoAd so it can be shown through the common HBRewardVideoAd API. show
 * first installs an interaction listener on the SDK ad and then starts playback in the given
 * activity. SDK callbacks are forwarded to the caller's HBRewardVideoAdListener. Views and clicks
 * are also reported through ReportRequestHelper with the placement id, ad id, vendor type and
 * placement type from adInfo. A view also records the current time as the placement's last-shown
 * time.
 */
package com.prinotec.cnadunion.advendor.youliangbao

import android.annotation.SuppressLint
import android.app.Activity
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.pelridex.sdk.WNRewardVideoAd

class HBYouliangbaoRewardVideoAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long,
    private val videoAd: WNRewardVideoAd
) : HBRewardVideoAd(adPlacement, adInfo, loadedTime) {
    private companion object {
        const val TAG = "HBYouliangbaoRewardVideoAd"
    }

    @SuppressLint("LongLogTag")
    override fun show(listener: HBRewardVideoAdListener, activity: Activity) {
        // The listener is installed before showRewardVideoAd so that callbacks raised once
        // playback starts reach it.
        videoAd.setInteractionListener(object : WNRewardVideoAd.InteractionListener {
            override fun onAdShow() {
                listener.onAdViewed()
                // Stores the current time under this placement's key, which is the value
                // HBYouliangbaoAdHelper.getLastShowAdTime returns.
                HBYouliangbaoAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(
                    adInfo.adPlacementId,
                    adInfo.adId,
                    adInfo.adVendorType,
                    adInfo.adPlacementType
                )
            }

            override fun onAdClick() {
                listener.onAdClicked()
                ReportRequestHelper.reportAdClicked(
                    adInfo.adPlacementId,
                    adInfo.adId,
                    adInfo.adVendorType,
                    adInfo.adPlacementType
                )
            }

            // Close and video-complete events go only to the listener and send no report.
            override fun onAdClose() {
                listener.onAdClose()
            }

            override fun onVideoComplete() {
                listener.onVideoComplete()
            }

            // The verify flag, amount and name are not passed on; the listener is told a reward
            // was verified only when the flag is true.
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                if (rewardVerify) {
                    listener.onRewardVerify()
                }
            }
        })
        videoAd.showRewardVideoAd(activity)
    }
}
