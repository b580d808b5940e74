/*
 * Builds a one-ad express request from the caller's size hints and the placement's ad id, then
 * asks the ad SDK for it and reports the outcome through the HBAdLoadListener. On success the
 * first returned ad is wrapped in HBTTExpressAd, stamped with the load time. An SDK error, an
 * empty or null result, or a missing native loader all end in onFailed.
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
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnadunion.utils.RequestManager

class HBTTExpressAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : HBBaseAdLoader<HBExpressAd>(context, adPlacement, adInfo) {
    companion object {
        const val TAG = "HBTTExpressAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBExpressAd>, params: HBAdParams?) {
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
            .setExpressViewAcceptedSize(
                params?.adWidth ?: 0f,
                params?.adHeight ?: 0f
            ) //期望模板广告view的size,单位dp
            .setUserID(RequestManager.deviceId) //用户id
            .setImageAcceptedSize(params?.adWidth?.toInt() ?: 0, 320)
            .build()
        val adNative = HBTTAdHelper.createAdNative(context)
        // A null loader from HBTTAdHelper.createAdNative is reported as not initialised, and no
        // request is made.
        if (adNative != null) {
            adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    listener.onFailed("$TAG load failed code:$code, message:$message")
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    if (ads.isNullOrEmpty()) {
                        listener.onFailed("$TAG load ads == null || ads.isEmpty()")
                        return
                    }
                    listener.onSucceed(HBTTExpressAd(adPlacement, adInfo, System.currentTimeMillis(), ads.first()))
                }
            })
        } else {
            listener.onFailed("$TAG not init")
        }
    }
}
