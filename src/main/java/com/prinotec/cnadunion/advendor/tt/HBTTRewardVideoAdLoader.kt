/*
 * Requests a reward video for the placement's ad id with a vertical orientation and a fixed
 * reward. The loaded ad is passed to the listener wrapped in HBTTRewardVideoAd with its load time,
 * and params is not used. An SDK error or a missing native loader goes to onFailed. There is no
 * empty-result case because the load callback carries a single ad.
 */
package com.prinotec.cnadunion.advendor.tt

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.utils.DisplayUtil
import com.prinotec.cnadunion.utils.RequestManager

class HBTTRewardVideoAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : HBBaseAdLoader<HBRewardVideoAd>(context, adPlacement, adInfo) {
    companion object {
        const val TAG = "HBTTRewardVideoAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBRewardVideoAd>, params: HBAdParams?) {
        // The image size is the screen width by the height without the navigation bar. The reward
        // is fixed at 60 units named coins for every placement.
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(
                DisplayUtil.screenWidth(context),
                DisplayUtil.screenWithOutNavigationBarHeight(context)
            )
            .setRewardName("coins") //奖励的名称
            .setOrientation(TTAdConstant.VERTICAL) //设置期望视频播放的方向
            .setUserID(RequestManager.deviceId) //用户id
            .setRewardAmount(60)
            .build()
        val adNative = HBTTAdHelper.createAdNative(context)
        if (adNative != null) {
            adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd) {
                    listener.onSucceed(HBTTRewardVideoAd(adPlacement, adInfo, System.currentTimeMillis(), videoAd))
                }

                override fun onError(code: Int, message: String?) {
                    listener.onFailed("$TAG $adPlacement load failed code:$code, message:$message")
                }

                // Success is reported at load time, and the cache event is ignored.
                override fun onRewardVideoCached() {
                }
            })
        } else {
            listener.onFailed("$TAG not init")
        }
    }
}
