/*
 * Loads a QQ reward video and gives an HBQQRewardVideoAd to the load listener. loadAd checks that
 * the SDK is initialised and that the context is an Activity. It then builds the SDK ad with an
 * anonymous listener, assigns it to requestAD and starts the load. The listener wraps the ad on
 * load and maps SDK callbacks onto the wrapper: show to viewed, reward to reward verify, click,
 * completion and close. An error clears requestAD and reports failure to the load listener and, if
 * a wrapper exists, also to its show listener.
 */
package com.prinotec.cnadunion.advendor.qq

import android.app.Activity
import android.content.Context

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import java.lang.ref.WeakReference

class HBQQRewardVideoAdLoader(context: Context, adPlacement: String, adInfo: AdInfo)
    : HBBaseAdLoader<HBRewardVideoAd>(context, adPlacement, adInfo) {

    private companion object {
        const val TAG = "HBQQRewardVideoAdLoader"
    }

    /**
     * Replaced on every loadAd call, and used here only to start the load.
     */
    private var rewardVideoAD: RewardVideoAD? = null

    override fun loadAd(listener: HBAdLoadListener<HBRewardVideoAd>, params: HBAdParams?) {
        if (false == HBQQAdHelper.inited) {
            listener.onFailed("$adPlacement not init")
            return
        }

        // Same test as a negated is-check: anything that is not an Activity fails here.
        if (false == context is Activity) {
            listener.onFailed("$adPlacement context !is Activity")
            return
        }

        // Captured by the listener. It is assigned after construction and may be cleared by
        // onError.
        var requestAD: RewardVideoAD? = null
        rewardVideoAD = RewardVideoAD(context, adInfo.adId,
            object: RewardVideoADListener {
                // Stays null until onADLoad wraps the ad, so show, click, reward and close events
                // before that are ignored.
                var videoAD: HBQQRewardVideoAd? = null
                override fun onADLoad() {
                    // requestAD is set only after the constructor returns, so a load callback
                    // arriving first is reported as a failure.
                    val ad = requestAD
                    if (ad == null) {
                        listener.onFailed("$adPlacement rewardVideoAD == null")
                    } else {
                        // The context was checked to be an Activity above, so this cast matches
                        // that check. The wrapper keeps only a weak reference.
                        videoAD = HBQQRewardVideoAd(adPlacement, adInfo, System.currentTimeMillis(),
                                ad, WeakReference(context as Activity))
                        listener.onSucceed(videoAD!!)
                    }
                }
                override fun onVideoCached() {
                }
                override fun onADShow() {
                    videoAD?.onAdViewed()
                }
                override fun onADExpose() {
                }
                // The reward map from the SDK is not read; only the fact of the reward is
                // forwarded.
                override fun onReward(map: MutableMap<String, Any>?) {
                    videoAD?.onRewardVerify()
                }
                override fun onADClick() {
                    videoAD?.onAdClicked()
                }
                override fun onVideoComplete() {
                    videoAD?.onVideoComplete()
                }
                override fun onADClose() {
                    videoAD?.onAdClose()
                }
                override fun onError(adError: AdError?) {
                    // Nulling this request's reference makes a later onADLoad from this instance report failure
                    // instead of wrapping a broken ad.
                    requestAD = null
                    listener.onFailed("$adPlacement onNoAD, errorCode:${adError?.errorCode}, errorMsg:${adError?.errorMsg}")
                    // If the ad had already loaded, the same error also reaches the show listener
                    // through the wrapper. So both listeners can hear about one error.
                    videoAD?.onAdFailed("$adPlacement onNoAD, errorCode:${adError?.errorCode}, errorMsg:${adError?.errorMsg}")
                }
            })
        // Assigned before loadAD, so an onADLoad caused by that call finds a non-null ad.
        requestAD = rewardVideoAD
        rewardVideoAD?.loadAD()
    }
}
