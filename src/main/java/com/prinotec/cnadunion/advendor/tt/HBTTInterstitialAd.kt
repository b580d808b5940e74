/*
 * Wraps a loaded express ad so it can be shown as an interstitial. show attaches an interaction
 * listener and then starts rendering, and the ad is put on screen only once rendering succeeds.
 * Each SDK event is forwarded to the HBInterstitialAdListener, and views and clicks are also
 * reported through ReportRequestHelper.
 */
package com.prinotec.cnadunion.advendor.tt

import android.app.Activity
import android.view.View

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper

class HBTTInterstitialAd(adPlacement: String, adInfo: AdInfo, loadedTimeStamp: Long, val interstitialAd: TTNativeExpressAd) :
    HBInterstitialAd(adPlacement, adInfo, loadedTimeStamp) {
    companion object {
        const val TAG = "HBTTInterstitialAd"
    }

    override fun show(listener: HBInterstitialAdListener, activity: Activity) {
        // The listener is set before render() so the render result, which triggers display, is not
        // missed. A render failure goes to onAdFailed and nothing is shown.
        interstitialAd.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                listener.onAdClicked()
                ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onAdDismiss() {
                listener.onAdClosed()
            }

            override fun onAdShow(view: View, type: Int) {
                listener.onAdViewed()
                HBTTAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                listener.onAdFailed("$adPlacement, msg:${msg}, code:$code")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                interstitialAd.showInteractionExpressAd(activity)
            }

        })
        //调用render开始渲染广告
        interstitialAd.render()
    }

    override fun release() {
        // Detaches the listener before destroy so no further events reach the caller's listener.
        interstitialAd.setExpressInteractionListener(null)
        interstitialAd.destroy()
    }
}
