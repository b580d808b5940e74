/*
 * Requests one banner express ad from the TT SDK and wraps the first item returned in an
 * HBTTBannerAd. The load is asynchronous: loadAd builds an AdSlot from adInfo and the optional
 * size in params. The SDK then answers through onError or onNativeExpressAdLoad, and each ends in
 * exactly one listener call. If the SDK was never started, the listener fails at once and no
 * request is made.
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
import com.prinotec.cnadunion.adtype.banner.HBBannerAd
import com.prinotec.cnadunion.utils.RequestManager
import com.prinotec.cnadunion.utils.log
import com.prinotec.cnadunion.utils.logE

class HBTTBannerAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    HBBaseAdLoader<HBBannerAd>(context, adPlacement, adInfo) {
    private companion object {
        const val TAG: String = "HBTTBannerAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBBannerAd>, params: HBAdParams?) {
        TAG log "$adPlacement loadAd"
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.adId) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量为1到3条
            .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
            .setExpressViewAcceptedSize(
                params?.adWidth ?: 0F,
                params?.adHeight ?: 0F
            ) //期望模板广告view的size,单位dp
            .setUserID(RequestManager.deviceId) //可选，用户id
            .setImageAcceptedSize(600, 90)
            .build()
        // createAdNative returns null until HBTTAdHelper.init has succeeded, and that is the only
        // way to reach the not-init branch below.
        val adNative = HBTTAdHelper.createAdNative(context)
        if (adNative!=null) {
            adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    listener.onFailed("HBTTBannerAdLoader load failed code:$code, message:$message")
                    TAG logE "$adPlacement HBTTBannerAdLoader load failed code:$code, message:$message"
                }

                override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                    // A null or empty list counts as a failure, not as a success with no ad.
                    if (list.isNullOrEmpty()) {
                        listener.onFailed("HBTTBannerAdLoader load ads == null || ads.isEmpty()")
                        TAG logE "$adPlacement HBTTBannerAdLoader load ads == null || ads.isEmpty()"
                        return
                    }
                    // Only the first ad is wrapped; the slot asks for one, and any extra items are
                    // ignored.
                    listener.onSucceed(
                        HBTTBannerAd(
                            adPlacement,
                            adInfo,
                            System.currentTimeMillis(),
                            list.first()
                        )
                    )
                    TAG log "$adPlacement HBTTBannerAdLoader load success"
                }
            })
        } else {
            listener.onFailed("HBTTBannerAdLoader not init")
        }
    }

}
