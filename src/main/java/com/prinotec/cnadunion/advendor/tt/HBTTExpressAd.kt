/*
 * Wraps one loaded TTNativeExpressAd as an express ad and shows it in a container. show sets an
 * interaction listener and, when an activity is given, a dislike callback, and then starts
 * rendering. The rendered view replaces the container's contents only when rendering succeeds.
 * Views and clicks go to HBExpressAdListener and ReportRequestHelper, and a view also stamps the
 * last-show time in HBTTAdHelper. release detaches the listener and destroys the SDK ad.
 */
package com.prinotec.cnadunion.advendor.tt

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnadunion.adtype.express.HBExpressAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.prinotec.cnadunion.utils.log

class HBTTExpressAd(
    adPlacement: String, adInfo: AdInfo,
    time: Long, val expressAd: TTNativeExpressAd
) : HBExpressAd(adPlacement, adInfo, time) {

    private companion object {
        const val TAG = "HBTTExpressAd"
    }

    override fun release() {
        expressAd.setExpressInteractionListener(null)
        expressAd.destroy()
    }

    override fun show(container: ViewGroup, listener: HBExpressAdListener, activity: Activity?) {
        expressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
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
                // A show notifies the listener and records the current time as this placement's
                // last-show time, which HBTTAdHelper.getLastShowAdTime reads back.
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
                // A render failure is passed on with the SDK's message and code, and the container
                // is left as it was.
                listener.onAdFailed("$adPlacement onRenderFail msg:$msg, code:$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // Clearing before adding leaves only this ad's view in the container.
                container.removeAllViews()
                container.addView(view)
                TAG log "$adPlacement onRenderSuccess"
            }
        })
        activity?.let {
            // The dislike callback is bound to the given activity; none is set when activity is
            // null.
            expressAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    // Choosing a dislike reason only empties the container. No listener method is
                    // called, so the caller is not told the ad closed.
                    container.removeAllViews()
                }

                override fun onCancel() { }
                override fun onShow() { }
            })
        }
        // Rendering starts only after both callbacks are set, so a render result always finds its
        // listener in place.
        expressAd.render()
    }
}
