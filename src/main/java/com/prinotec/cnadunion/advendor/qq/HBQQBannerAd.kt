/*
 * Shows a QQ unified banner inside a container supplied by the caller and turns the SDK's banner
 * callbacks into HBBannerAdListener calls. The banner view is created only when show runs, so the
 * ad is fetched at display time rather than in the loader, and release destroys the view. Exposure
 * and click events are also sent to ReportRequestHelper, and an exposure records the placement's
 * last show time in HBQQAdHelper.
 */
package com.prinotec.cnadunion.advendor.qq

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.banner.HBBannerAd
import com.prinotec.cnadunion.adtype.banner.HBBannerAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class HBQQBannerAd(
    adPlacement: String,
    createTime: Long,
    adInfo: AdInfo
) : HBBannerAd(adPlacement, adInfo, createTime) {

    companion object {
        private const val TAG = "HBQQBannerAd"
    }

    /**
     * Null until show creates it, and null again after release.
     */
    private var bannerView: UnifiedBannerView? = null

    private fun dp2Px(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale
    }

    override fun release() {
        bannerView?.destroy()
        bannerView = null
    }

    override fun show(container: ViewGroup, listener: HBBannerAdListener, activity: Activity?) {
        // Without an activity nothing is created and the listener gets no callback.
        activity ?: return
        bannerView = UnifiedBannerView(activity, adInfo.adId, object : UnifiedBannerADListener {
            override fun onNoAD(error: AdError?) {
                "$adPlacement onNoAD errorCode:${error?.errorCode}, errorMsg:${error?.errorMsg}".logD(TAG)
                // A missing ad reaches the listener as onAdFailed, with the SDK error code and
                // message when error is not null.
                listener.onAdFailed("HBQQBannerAd onNoAD, errorCode:${error?.errorCode}, errorMsg:${error?.errorMsg}")
            }

            override fun onADReceive() {
                adPlacement.logD(TAG)
            }

            // Exposure, not receipt, counts as viewed: it notifies the listener, stores the
            // current time as the last show time and reports the view.
            override fun onADExposure() {
                adPlacement.logD(TAG)
                listener.onAdViewed()
                HBQQAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(
                    adInfo.adPlacementId,
                    adInfo.adId,
                    adInfo.adVendorType,
                    adInfo.adPlacementType
                )
            }

            override fun onADClosed() {
                adPlacement.logD(TAG)
                listener.onAdClosed()
            }

            override fun onADClicked() {
                adPlacement.logD(TAG)
                listener.onAdClicked()
                ReportRequestHelper.reportAdClicked(
                    adInfo.adPlacementId,
                    adInfo.adId,
                    adInfo.adVendorType,
                    adInfo.adPlacementType
                )
            }

            override fun onADLeftApplication() {
                adPlacement.logD(TAG)
            }

            override fun onADOpenOverlay() {
                adPlacement.logD(TAG)
            }

            override fun onADCloseOverlay() {
                adPlacement.logD(TAG)
            }

        })
        // Earlier children are removed so the container holds only this banner, and the view is
        // attached before loadAD starts the request.
        container.removeAllViews()
        container.addView(bannerView)
        bannerView?.loadAD()
    }

}
