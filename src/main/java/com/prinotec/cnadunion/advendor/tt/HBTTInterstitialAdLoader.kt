/*
 * Requests a single interstitial express ad sized from the screen width, and hands the first
 * returned ad to the listener wrapped in HBTTInterstitialAd with its load time. Unlike the express
 * loader, it ignores params entirely. An SDK error, an empty list or a missing native loader is
 * reported through onFailed.
 */
package com.prinotec.cnadunion.advendor.tt

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import com.prinotec.cnadunion.utils.DisplayUtil
import com.prinotec.cnadunion.utils.RequestManager

class HBTTInterstitialAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : HBBaseAdLoader<HBInterstitialAd>(context, adPlacement, adInfo) {
    companion object {
        const val TAG = "HBTTInterAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBInterstitialAd>, params: HBAdParams?) {
        val sw = DisplayUtil.screenWidth(context).toFloat()
        // The height is 1.5 times the width, a 2:3 portrait box; a width of 360 gives a height of
        // 540.
        val sh = sw * 1.50f
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
            .setUserID(RequestManager.deviceId) //用户id
            .setExpressViewAcceptedSize(sw, sh) //期望模板广告view的size,单位dp
            .build()

        val adNative = HBTTAdHelper.createAdNative(context)
        if (adNative != null) {
            // Uses loadInteractionExpressAd rather than loadNativeExpressAd. The result is
            // displayed later through the render-then-show path in HBTTInterstitialAd.show.
            adNative.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    listener.onFailed("$TAG load failed code:$code, message:$message")
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    // The list is typed as non-null here, so only emptiness is checked, and any
                    // ads after the first are dropped.
                    if (ads.isEmpty()) {
                        listener.onFailed("$TAG load ads.isNullOrEmpty()")
                        return
                    }
                    listener.onSucceed(HBTTInterstitialAd(adPlacement, adInfo, System.currentTimeMillis(), ads.first()))
                }
            })
        } else {
            listener.onFailed("$TAG not init")
        }
    }
}
