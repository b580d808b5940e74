/*
 * Wraps a loaded QQ reward video so the ad union can show it and relay its events. The loader's
 * SDK listener calls the listener methods here. Each one forwards to the listener given in show,
 * and views and clicks are also reported through ReportRequestHelper. show must get the activity
 * the ad was loaded for, and it stores the listener before showAD so that later events reach it.
 */
package com.prinotec.cnadunion.advendor.qq

import android.app.Activity

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.qq.e.ads.rewardvideo.RewardVideoAD

import java.lang.ref.WeakReference

class HBQQRewardVideoAd(adPlacement: String, adInfo: AdInfo, createTime: Long, val videoAd: RewardVideoAD, attachedActivityRef: WeakReference<Activity>)
    : HBRewardVideoAd(adPlacement, adInfo, createTime, attachedActivityRef), HBRewardVideoAdListener {

    private companion object {
        const val TAG = "HBQQRewardVideoAd"
    }

    /**
     * Null until show succeeds, so events before that point are dropped.
     */
    var listener: HBRewardVideoAdListener? = null

    override fun show(listener: HBRewardVideoAdListener, activity: Activity) {
        // The check uses identity: only the activity instance captured at load time passes.
        if (activity !== attachedActivity) {
            listener.onAdFailed(TAG + " " + adPlacement + " activity !== attachedActivity")
            return
        }
        this.listener = listener
        videoAd.showAD()
    }

    override fun needAttachedActivity(): Boolean = true

    /**
     * The reference belongs to the base class and is read with a safe call. A missing or cleared
     * reference gives null, which makes show fail.
     */
    override val attachedActivity: Activity?
        get() = attachedActivityRef?.get()

    override fun onAdClicked() {
        listener?.onAdClicked()
        ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun onAdClose() {
        listener?.onAdClose()
    }

    override fun onAdFailed(message: String) {
        listener?.onAdFailed(message)
    }

    override fun onAdViewed() {
        listener?.onAdViewed()

        // Records the show time per placement, the same way the interstitial wrapper does.
        HBQQAdHelper.setLastShowAdTime(adPlacement)

        ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    /**
     * Reward verification is only forwarded. Nothing is reported to ReportRequestHelper for it.
     */
    override fun onRewardVerify() {
        listener?.onRewardVerify()
    }

    override fun onVideoComplete() {
        listener?.onVideoComplete()
    }

}
