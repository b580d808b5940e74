/*
 * Loads OneWay rewarded ads, keeping one OWRewardedAd and one load listener per ad id in static
 * maps shared by all loader instances. The first load for an id builds the SDK object with an
 * anonymous listener that turns SDK events into calls on the current HBOneWayRewardVideoAd; later
 * loads for the same id only call loadAd again on the cached object. Results reach whichever load
 * listener was stored last for the id, and HBOneWayRewardVideoAd.release empties both entries so
 * the next load starts afresh.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import mobi.oneway.export.Ad.OWRewardedAd
import mobi.oneway.export.AdListener.OWRewardedAdListener
import mobi.oneway.export.enums.OnewayAdCloseType
import mobi.oneway.export.enums.OnewaySdkError
import java.lang.ref.WeakReference

/**
 * 激励视频广告Loader类，OWRewardedAd 和加载监听按 adId 静态缓存
 */
class HBOneWayRewardVideoAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    HBBaseAdLoader<HBRewardVideoAd>(context, adPlacement, adInfo) {

    companion object {
        private const val TAG = "HBOneWayRewardVideoAdLoader"
        /**
         * Shared by all loaders and keyed by adId, so a later load for the same adId replaces the
         * listener and reuses the SDK object until the ad is released.
         */
        val owRewardedAds: MutableMap<String, OWRewardedAd> = mutableMapOf()
        val loadListeners: MutableMap<String, HBAdLoadListener<HBRewardVideoAd>> = mutableMapOf()
    }

    @SuppressLint("LongLogTag")
    override fun loadAd(listener: HBAdLoadListener<HBRewardVideoAd>, params: HBAdParams?) {
        // Stored before any check, so both the early failures below and later SDK callbacks go to
        // this newest listener for the id.
        loadListeners[adInfo.adId] = listener
        if (!HBOneWayAdHelper.inited) {
            loadListeners[adInfo.adId]?.onFailed("$adPlacement not init")
            return
        }
        if (context !is Activity) {
            loadListeners[adInfo.adId]?.onFailed("$adPlacement context !is Activity")
            return
        }
        // A cached object keeps the SDK listener and Activity from the load that created it; only
        // the stored load listener changes.
        if (owRewardedAds.containsKey(adInfo.adId)) {
            owRewardedAds[adInfo.adId]?.loadAd()
            return
        }

        val owRewardedAd = OWRewardedAd(
            context as Activity,
            adInfo.adId,
            object : OWRewardedAdListener {

                // Null until the first onAdReady; each later onAdReady replaces it with a new
                // wrapper, so click, show and close events go to the latest one.
                private var videoAD: HBOneWayRewardVideoAd? = null

                override fun onAdClick(adId: String) {
                    videoAD?.onAdClicked()
                }

                override fun onAdClose(adId: String, type: OnewayAdCloseType) {
                    videoAD?.onAdClose()
                }

                override fun onAdFinish(adId: String, type: OnewayAdCloseType, extra: String) {
                    videoAD?.onVideoComplete()
                    videoAD?.onRewardVerify()
                }

                override fun onAdReady() {
                    // Reads the object cached for the id at callback time rather than a captured
                    // one, and fails the load unless it exists and reports ready.
                    if (owRewardedAds[adInfo.adId] == null || owRewardedAds[adInfo.adId]?.isReady != true) {
                        loadListeners[adInfo.adId]?.onFailed("$this $adPlacement owRewardedAd == null || owRewardedAd?.isReady != true")
                        return
                    }
                    videoAD = HBOneWayRewardVideoAd(
                        adPlacement,
                        adInfo,
                        System.currentTimeMillis(),
                        owRewardedAds[adInfo.adId]!!,
                        WeakReference(context as Activity)
                    )
                    loadListeners[adInfo.adId]?.onSucceed(videoAD!!)
                }

                override fun onAdShow(adId: String) {
                    videoAD?.onAdViewed()
                }

                override fun onSdkError(onewaySdkError: OnewaySdkError?, string: String?) {
                    // Errors go to both the load listener and, if one has been built, the ad
                    // wrapper.
                    loadListeners[adInfo.adId]?.onFailed("$this $adPlacement OneWay onSdkError onewaySdkError:${onewaySdkError?.name}, string:${string}")
                    videoAD?.onAdFailed("$this $adPlacement OneWay onSdkError onewaySdkError:${onewaySdkError?.name}, string:${string}")
                }
            }
        )

        owRewardedAds[adInfo.adId] = owRewardedAd
        owRewardedAd.loadAd()
    }
}
