/*
 * Wraps one loaded TTNativeExpressAd as a banner. show attaches an interaction listener and, if
 * there is an activity, a dislike callback, and then calls render. The rendered view goes into the
 * container only when rendering succeeds. Shows, clicks, render failures and dislike closes reach
 * HBBannerAdListener. Shows and clicks are also reported, and a show stamps the placement's
 * last-show time in HBTTAdHelper. release detaches the listener and destroys the SDK ad.
 */
package com.prinotec.cnadunion.advendor.tt

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.banner.HBBannerAd
import com.prinotec.cnadunion.adtype.banner.HBBannerAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.prinotec.cnadunion.utils.log

class HBTTBannerAd(
    adPlacement: String, adInfo: AdInfo,
    time: Long, val bannerAd: TTNativeExpressAd
) : HBBannerAd(adPlacement, adInfo, time) {

    private companion object {
        const val TAG = "HBTTBannerAd"
    }

    /**
     * Clearing the listener first drops the reference to the callback object, and with it the
     * captured container and listener, before the SDK ad is destroyed.
     */
    override fun release() {
        bannerAd.setExpressInteractionListener(null)
        bannerAd.destroy()
    }

    override fun show(container: ViewGroup, listener: HBBannerAdListener, activity: Activity?) {
        bannerAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                TAG log "$adPlacement onAdClicked"
                listener.onAdClicked()
                ReportRequestHelper.reportAdClicked(
                    adInfo.adPlacementId,
                    adInfo.adId,
                    adInfo.adVendorType,
                    adInfo.adPlacementType
                )
            }

            override fun onAdShow(view: View, type: Int) {
                TAG log "$adPlacement onAdShow"
                listener.onAdViewed()
                HBTTAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(
                    adInfo.adPlacementId,
                    adInfo.adId,
                    adInfo.adVendorType,
                    adInfo.adPlacementType
                )
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                TAG log "$adPlacement onRenderFail"
                listener.onAdFailed("$adPlacement onRenderFail msg:$msg, code:$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // Emptying the container first leaves a single ad view in it, even if it held an
                // earlier ad.
                container.removeAllViews()
                container.addView(view)
                TAG log "$adPlacement onRenderSuccess"
            }
        })
        // With no activity, no dislike callback is set, so the close path below can never run.
        activity?.let {
            bannerAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    // Picking a dislike reason removes the ad and reports onAdClosed; the express
                    // ad, by contrast, only empties the container.
                    container.removeAllViews()
                    listener.onAdClosed()
                }

                override fun onCancel() {}
                override fun onShow() {}
            })
        }
        // render is called last so that both callbacks are set before any render result can
        // arrive.
        bannerAd.render()
    }
}
