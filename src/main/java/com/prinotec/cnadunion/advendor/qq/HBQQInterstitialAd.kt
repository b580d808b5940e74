/*
 * Wraps a loaded QQ unified interstitial ad so the ad union can show it and pass on its events.
 * The loader's SDK listener calls the onAd* methods here. Each of those relays the event to the
 * listener given in show, and views and clicks are also reported through ReportRequestHelper. show
 * must get the same activity the ad was loaded for, and it stores the listener before showing so
 * later events reach it. release destroys the SDK ad and drops the listener.
 */
package com.prinotec.cnadunion.advendor.qq

import android.app.Activity

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

import java.lang.ref.WeakReference

class HBQQInterstitialAd(adPlacement: String, adInfo: AdInfo, createTime: Long, val interstitialAd: UnifiedInterstitialAD,
                         val attachedActivityRef: WeakReference<Activity>): HBInterstitialAd(adPlacement, adInfo, createTime), HBInterstitialAdListener {

    private companion object {
        const val TAG = "HBTTInterstitialAd"
    }

    /**
     * Read through the weak reference, so this is null once the activity has been collected, and
     * show then fails for every activity.
     */
    override val attachedActivity: Activity?
        get() = attachedActivityRef.get()

    override fun needAttachedActivity(): Boolean = true

    var listener: HBInterstitialAdListener? = null

    override fun show(listener: HBInterstitialAdListener, activity: Activity) {
        // The check compares identity, not equality, so only the exact activity instance passed to
        // the loader is accepted.
        if (activity !== attachedActivity) {
            listener.onAdFailed(TAG + " " + adPlacement + " activity !== attachedActivity")
            return
        }
        // Until this assignment, the callbacks below forward to nothing, so events that arrive
        // before show are dropped.
        this.listener = listener
        interstitialAd.show()
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
        ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun onAdClosed() {
        listener?.onAdClosed()
    }

    override fun onAdFailed(message: String) {
        listener?.onAdFailed(message)
    }

    override fun onAdViewed() {
        listener?.onAdViewed()
        // Records the show time per placement in the shared helper, as the reward video wrapper
        // also does.
        HBQQAdHelper.setLastShowAdTime(adPlacement)

        ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun release() {
        interstitialAd.destroy()
        // After release, any late SDK callbacks still reach this object but are forwarded nowhere.
        listener = null
    }

}
