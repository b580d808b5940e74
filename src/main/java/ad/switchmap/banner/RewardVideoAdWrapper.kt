/*
 * Represents one loaded rewarded video to the app. show plays it only on the Activity it was
 * loaded with, and it stores the caller's listener, which RewardVideoAdListener reads to forward
 * SDK events. The wrapper's own RewardAdListener methods forward to that listener as well, with
 * click and view also reporting through AdReporter and view recording the show time.
 */
package ad.switchmap.banner

import android.app.Activity
import ad.manager.AdInfo
import app.ad.reward.RewardAd
import app.ad.reward.RewardAdListener
import ad.device.id.AdReporter
import com.qq.e.ads.rewardvideo.RewardVideoAD
import java.lang.ref.WeakReference

class RewardVideoAdWrapper(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long,
    private val videoAd: RewardVideoAD,
    attachedActivityRef: WeakReference<Activity>,
) : RewardAd(adPlacement, adInfo, loadedTime, attachedActivityRef), RewardAdListener {

    /**
     * Null until show passes its Activity check, so any events that arrive before then are
     * dropped.
     */
    internal var listener: RewardAdListener? = null

    override fun needsActivity(): Boolean {
        return true
    }

    override fun show(listener: RewardAdListener, activity: Activity) {
        // This is an identity comparison. If the weak reference has been cleared, get returns null
        // and every activity fails the check.
        if (activity !== activityRef?.get()) {
            listener.onAdFailed("HBQQRewardVideoAd $adPlacement activity !== attachedActivity")
            return
        }
        // Set before showAD so that callbacks fired while the video shows reach this listener.
        this.listener = listener
        videoAd.showAD()
    }

    override fun getAttachedActivity(): Activity? {
        return activityRef?.get()
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
        AdReporter.reportClick(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun onAdExposed() {
        listener?.onAdExposed()
    }

    override fun onAdClose() {
        listener?.onAdClose()
    }

    override fun onVideoComplete() {
        listener?.onVideoComplete()
    }

    override fun onAdViewed() {
        listener?.onAdViewed()
        UnionAdStore.recordShowTime(adPlacement)
        AdReporter.reportView(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun onAdFailed(message: String) {
        listener?.onAdFailed(message)
    }
}
