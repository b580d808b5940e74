/*
 * Wraps a loaded reward video and plays it in the given activity, forwarding the SDK's playback
 * events to an HBRewardVideoAdListener. Views and bar clicks are also reported through
 * ReportRequestHelper. A view also records the placement with HBTTAdHelper.setLastShowAdTime.
 */
package com.prinotec.cnadunion.advendor.tt

import android.app.Activity

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper

class HBTTRewardVideoAd(adPlacement: String, adInfo: AdInfo, loadedTimeStamp: Long, val videoAd: TTRewardVideoAd) :
    HBRewardVideoAd(adPlacement, adInfo, loadedTimeStamp) {
    companion object {
        const val TAG = "HBTTRewardVideoAd"
    }

    override fun show(listener: HBRewardVideoAdListener, activity: Activity) {
        videoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                listener.onAdViewed()
                HBTTAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onAdVideoBarClick() {
                listener.onAdClicked()
                ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onAdClose() {
                listener.onAdClose()
            }

            override fun onVideoComplete() {
                listener.onVideoComplete()
            }

            override fun onVideoError() {
                listener.onAdFailed("HBTTRewardVideoAd $adPlacement onVideoError")
            }

            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                // Only a verified reward is passed on, and the amount, name and error details from
                // the SDK are dropped. A failed verification produces no callback at all.
                if (rewardVerify) {
                    listener.onRewardVerify()
                }
            }

            // A skip sends nothing to the caller's listener.
            override fun onSkippedVideo() {
            }
        })
        // Playback starts only after the listener is attached, so the first onAdShow is delivered.
        videoAd.showRewardVideoAd(activity)
    }
}
