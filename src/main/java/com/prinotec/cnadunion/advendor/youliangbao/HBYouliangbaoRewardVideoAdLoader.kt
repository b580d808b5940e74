/*
 * Requests one reward-video ad from WNAdSdk for the slot id in adInfo.adId and passes the outcome
 * to an HBAdLoadListener. loadAd builds the slot, starts the request and returns at once. Each SDK
 * callback ends in one of two calls: onFailed with a message naming the placement, or onSucceed
 * with the ad wrapped in HBYouliangbaoRewardVideoAd.
 */
package com.prinotec.cnadunion.advendor.youliangbao

import android.annotation.SuppressLint
import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.pelridex.sdk.WNAdSdk
import com.pelridex.sdk.WNAdSlot
import com.pelridex.sdk.WNRewardVideoAd

class HBYouliangbaoRewardVideoAdLoader(
    context: Context,
    adPlacement: String,
    adInfo: AdInfo
) : HBBaseAdLoader<HBRewardVideoAd>(context, adPlacement, adInfo) {
    private companion object {
        const val TAG = "HBYouliangbaoRewardVideoAdLoader"
    }

    @SuppressLint("LongLogTag")
    override fun loadAd(listener: HBAdLoadListener<HBRewardVideoAd>, adParams: HBAdParams?) {
        val adSlot = WNAdSlot.Builder()
            .setSlotId(adInfo.adId)
            .setOrientation(1)
            .build()
        WNAdSdk.getAdManager()
            .loadRewardVideoAd(adSlot, object : WNRewardVideoAd.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    // For example, placement "reward1" with code 5 and message "timeout" gives
                    // "HBYouliangbaoRewardVideoAdLoader reward1 load failed code:5,
                    // message:timeout".
                    val msg = "HBYouliangbaoRewardVideoAdLoader $adPlacement load failed code:$code, message:$message"
                    listener.onFailed(msg)
                }

                override fun onLoad(rewardVideoAd: WNRewardVideoAd?) {
                    // A null ad counts as a failure, so onSucceed only ever receives a wrapper
                    // around a non-null ad.
                    if (rewardVideoAd == null) {
                        val msg = "HBYouliangbaoRewardVideoAdLoader $adPlacement load ad == null"
                        listener.onFailed(msg)
                        return
                    }
                    // The load time is taken when this callback arrives and becomes the wrapped
                    // ad's loadedTime.
                    listener.onSucceed(
                        HBYouliangbaoRewardVideoAd(
                            adPlacement,
                            adInfo,
                            System.currentTimeMillis(),
                            rewardVideoAd
                        )
                    )
                }
            })
    }
}
