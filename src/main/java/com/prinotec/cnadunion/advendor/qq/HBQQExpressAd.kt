/*
 * Wraps one QQ native express view that is already loaded and places it in a container when shown.
 * It also implements HBExpressAdListener, so the loader's SDK listener can pass render and click
 * events into it. Those events go on to the listener from the latest show call and are reported
 * through ReportRequestHelper. The activity is held weakly, so the ad does not keep it alive.
 */
package com.prinotec.cnadunion.advendor.qq

import android.app.Activity
import android.view.ViewGroup
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnadunion.adtype.express.HBExpressAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.qq.e.ads.nativ.NativeExpressADView
import java.lang.ref.WeakReference

class HBQQExpressAd(
    adPlacement: String,
    adInfo: AdInfo,
    createTime: Long,
    private val expressAd: NativeExpressADView,
    private val attachedActivityRef: WeakReference<Activity>
) : HBExpressAd(adPlacement, adInfo, createTime), HBExpressAdListener {

    companion object {
        private const val TAG = "HBQQExpressAd"
    }

    private var listener: HBExpressAdListener? = null

    override fun needAttachedActivity(): Boolean {
        return true
    }

    override val attachedActivity: Activity?
        get() = attachedActivityRef.get()

    override fun show(
        container: ViewGroup,
        listener: HBExpressAdListener,
        activity: Activity?
    ) {
        "$adPlacement".logD(TAG)
        // The view was built for one activity, so showing it from another activity fails at once.
        // It also fails once that activity is gone and the reference returns null.
        if (activity !== attachedActivityRef.get()) {
            listener.onAdFailed("HBQQExpressAd $adPlacement activity !== attachedActivity")
            "$adPlacement".logE(TAG)
            return
        }
        // Stored before render so that the render callbacks the loader passes in reach this
        // listener.
        this.listener = listener
        container.removeAllViews()
        container.addView(expressAd)
        expressAd.render()
    }

    override fun release() {
        expressAd.destroy()
        listener = null
    }

    override fun onAdFailed(message: String) {
        listener?.onAdFailed("HBQQExpressAd $adPlacement onAdFailed message:$message")
        "$adPlacement".logD(TAG)
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
        "$adPlacement".logD(TAG)
        ReportRequestHelper.reportAdClicked(
            adInfo.adPlacementId,
            adInfo.adId,
            adInfo.adVendorType,
            adInfo.adPlacementType
        )
    }

    override fun onAdViewed() {
        listener?.onAdViewed()
        "$adPlacement".logD(TAG)
        // A view updates this placement's last show time, the same record the banner ad writes.
        HBQQAdHelper.setLastShowAdTime(adPlacement)
        ReportRequestHelper.reportAdViewed(
            adInfo.adPlacementId,
            adInfo.adId,
            adInfo.adVendorType,
            adInfo.adPlacementType
        )
    }
}
