/*
 * Wraps a loaded OneWay rewarded ad and acts as its own listener: the SDK callbacks set up in
 * HBOneWayRewardVideoAdLoader call these methods, which relay to the listener given to show and
 * add reporting or timestamp bookkeeping. show must be called for events to reach the caller;
 * until then the listener is null and only the side effects run. release clears the loader's
 * shared caches for this ad id.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.app.Activity
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import mobi.oneway.export.Ad.OWRewardedAd
import java.lang.ref.WeakReference

/**
 * 激励视频广告
 */
class HBOneWayRewardVideoAd(
    adPlacement: String,
    adInfo: AdInfo,
    timeStamp: Long,
    val owRewardedAd: OWRewardedAd,
    attachedActivityRef: WeakReference<Activity>
) : HBRewardVideoAd(adPlacement, adInfo, timeStamp, attachedActivityRef), HBRewardVideoAdListener {

    companion object {
        private const val TAG = "HBOneWayRewardVideoAd"
    }

    /**
     * Set by show; it stays null before that, so earlier SDK callbacks reach no caller.
     */
    private var listener: HBRewardVideoAdListener? = null

    /**
     * show receives its Activity directly, so no attached Activity is needed.
     */
    override fun needAttachedActivity(): Boolean {
        return false
    }

    /**
     * Drops the loader's cached SDK object and load listener for this ad id, so a later load builds
     * a new one for its own Activity.
     */
    override fun release() {
        HBOneWayRewardVideoAdLoader.owRewardedAds.remove(adInfo.adId)
        HBOneWayRewardVideoAdLoader.loadListeners.remove(adInfo.adId)
    }

    override fun show(listener: HBRewardVideoAdListener, activity: Activity) {
        this.listener = listener
        owRewardedAd.show(activity)
    }

    override fun onAdViewed() {
        listener?.onAdViewed()
        // Both a view and a failure record the placement's last show time through
        // HBOneWayAdHelper.
        HBOneWayAdHelper.setLastShowAdTime(adPlacement)
        ReportRequestHelper.reportAdViewed(
            adInfo.adPlacementId,
            adInfo.adId,
            adInfo.adVendorType,
            adInfo.adPlacementType
        )
    }

    override fun onVideoComplete() {
        listener?.onVideoComplete()
    }

    override fun onAdClose() {
        listener?.onAdClose()
    }

    override fun onAdFailed(message: String) {
        listener?.onAdFailed(message)
        HBOneWayAdHelper.setLastShowAdTime(adPlacement)
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
        ReportRequestHelper.reportAdClicked(
            adInfo.adPlacementId,
            adInfo.adId,
            adInfo.adVendorType,
            adInfo.adPlacementType
        )
    }

    override fun onRewardVerify() {
        listener?.onRewardVerify()
    }
}
