/*
 * Chooses, for one placement type, which configured vendor ad to serve or fetch for a placement.
 * load first tries ads already held in adPool, checking the attached activity and each vendor's
 * per-placement show interval. Only when the pool yields nothing does it register the listener and
 * call loopLoad. preload fills the pool without a waiting caller, using either one loopLoad per
 * vendor in parallel mode or one loopLoad over the whole list. loopLoad walks the configured
 * AdInfo queue, defers interval-limited entries to a second queue, and starts the first matching
 * vendor loader, handing both queues to a LoopLoader.
 */
package ad.loader

import android.content.Context
import ad.manager.AdHelper
import ad.manager.AdInfo
import ad.manager.AdPlacementType
import ad.manager.AdVendor
import ad.switchmap.full.FullScreenVideoAdLoader
import ad.switchmap.full.SplashAdLoader
import ad.switchmap.full.TtBannerLoader
import ad.switchmap.full.TtExpressLoader
import ad.switchmap.full.TtInterstitialLoader
import ad.switchmap.full.TtRewardVideoLoader
import ad.switchmap.banner.InterstitialAdLoader
import ad.switchmap.banner.RewardVideoAdLoader
import ad.switchmap.banner.UnionAdLoader
import ad.switchmap.banner.UnionExpressAdLoader
import ad.switchmap.banner.SplashAdLoader as UnionSplashAdLoader
import ad.switchmap.reward.RewardAdLoader
import app.report.ErrorReporter
import com.tencent.mmkv.MMKV
import java.util.LinkedList

class AdManager<T : AdItem> (val placementType: AdPlacementType) {

    /**
     * Ads waiting to be served, keyed by placement; load polls from it and puts back the ads it
     * held aside.
     */
    val adPool = AdPool<T>()
    /**
     * At most one pending listener per placement: a later load for the same placement replaces the
     * earlier one, and it is removed when loopLoad runs out of AdInfo entries or when load throws.
     */
    val listeners = mutableMapOf<String, AdLoadListener<T>>()

    fun hasConfiguredAds(placement: String): Boolean = AdHelper.getAdInfos(placementType.typeId, placement).isNotEmpty()

    /**
     * Fills the pool without a waiting caller: loopLoad runs with isPreload true, so running out
     * of entries reports nothing, and any exception only goes to ErrorReporter.
     */
    fun preload(context: Context, placement: String, params: AdParams?) {
        try {
            val message = "$placement start preload ${placementType.typeName} ad, adParams:$params"
            adPool.logPool()
            val sortedAdInfos = AdHelper.getAdInfos(placementType.typeId, placement)
            // Parallel mode starts one independent loopLoad per configured AdInfo, each with a
            // single-entry queue, and skips any vendor that already has an unexpired ad pooled.
            // For example, with TT and QQ configured and a fresh TT ad pooled, only QQ is
            // requested.
            if (AdHelper.isParallel(placement)) {
                val message = "$placement start parallel preload"
                sortedAdInfos.forEach { adInfo ->
                    if (adPool.hasValidAdOfType(placement, adInfo.adVendorType)) {
                        val message = "$placement preload exist valid ${adInfo.getAdVendorTypeName()} ${placementType.typeName} ad, adParams:$params"
                    } else {
                        val message = "$placement start preload ${adInfo.getAdVendorTypeName()} ${placementType.typeName} ad, adParams:$params"
                        loopLoad(context, placement, LinkedList<AdInfo>().apply { add(adInfo) }, params, LinkedList(), true)
                    }
                }
            }
            else {
                val message = "$placement start serial preload"
                // Serial mode skips loading when any unexpired ad is pooled for the placement;
                // otherwise one loopLoad tries the AdInfo list in the order the helper returns it.
                if (adPool.hasValidAd(placement)) {
                    val message = "$placement preload exist valid ad, adParams:$params"
                } else {
                    loopLoad(context, placement, LinkedList(sortedAdInfos), params, LinkedList(), true)
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Delivers a pooled ad synchronously when one is usable; otherwise it registers the listener
     * and starts a non-preload loopLoad, whose outcome reaches the listener later.
     */
    fun load(context: Context, placement: String, listener: AdLoadListener<T>, params: AdParams?) {
        try {
            val message = "$placement start load ${placementType.typeName} ad, adParams:$params"
            // Ads taken from the pool that failed only the show-interval check; they are either
            // served as a fallback or put back into the pool.
            val removeAds = mutableListOf<T>()
            while (true) {
                if (adPool.hasValidAd(placement)) {
                    val message = "$placement start check adPool"
                    adPool.logPool()
                    // pollAd drops expired ads first and returns null when none remain for the
                    // placement, which ends the scan.
                    val ad = adPool.pollAd(placement) ?: break
                    // An ad tied to a different activity than context is dropped here: it is
                    // neither served nor put back.
                    if (ad.needsActivity() && ad.getAttachedActivity() != context) {
                        val message = "$placement adPool ad attachedActivity not good"
                    }
                    else {
                        val adInfo = ad.adInfo
                        // Last show time for this vendor and placement, read from the shared
                        // multi-process store. It is 0 when never written, and unknown vendors
                        // also use 0, so the elapsed time becomes the current epoch time.
                        val interval = if (adInfo.adVendorType == AdVendor.TT.typeId) {
                            MMKV.mmkvWithID("hb_ad_union", MMKV.MULTI_PROCESS_MODE).getLong("tt_last_show_ad_placement_time_$placement", 0L)
                        }
                        else if (adInfo.adVendorType == AdVendor.QQ.typeId) {
                            MMKV.mmkvWithID("hb_ad_union", MMKV.MULTI_PROCESS_MODE).getLong("qq_last_show_ad_placement_time_$placement", 0L)
                        }
                        else if (adInfo.adVendorType == AdVendor.ONEWAY.typeId) {
                            MMKV.mmkvWithID("hb_ad_union", MMKV.MULTI_PROCESS_MODE).getLong("oneway_last_show_ad_placement_time_$placement", 0L)
                        } else { 0L }
                        val adRequestInterval = System.currentTimeMillis() - interval
                        // adRequestInterval is in seconds. With a value of 5 and a last show 3000
                        // ms ago, 3000 > 5000 is false, so the ad is held back.
                        if (adRequestInterval > adInfo.adRequestInterval * 1000) {
                            val message = "$placement use a preloaded ${placementType.typeName} ad, adInfo:${ad.adInfo}, adParams:$params"
                            listener.onAdLoaded(ad)
                            // Held-back ads return to the pool only after the scan ends, so the
                            // loop never polls them again.
                            removeAds.forEach { adPool.addAd(it) }
                            return
                        }
                        else {
                            val message = "$placement adPool adRequestInterval not satisfy, continue"
                            removeAds.add(ad)
                        }
                    }
                }
                else {
                    break
                }
            }
            // When every usable pooled ad failed only the interval check, the first one held back
            // is served anyway and the rest go back. Because pool lists are sorted, that first ad
            // is the highest-weighted one.
            if (removeAds.isNotEmpty()) {
                val message = "$placement adPool adRequestInterval not satisfy, but use poppedAds"
                listener.onAdLoaded(removeAds.removeAt(0))
                removeAds.forEach { adPool.addAd(it) }
                return// 前面都走不通才需要设置监听
            }
            // The listener is registered before loopLoad so that failures raised inside it, or in
            // the catch below, can find it by placement.
            listeners[placement] = listener
            loopLoad(context, placement, LinkedList(AdHelper.getAdInfos(placementType.typeId, placement)), params, LinkedList(), false)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            // Reports to whichever listener is registered for the placement at this point; if the
            // exception came before registration, that is an earlier call's listener or none.
            listeners.remove(placement)?.onAdLoadFailed(e.message ?: "exception")
        }
    }

    /**
     * Takes AdInfo entries from adInfoQueue first, then from limitedAdInfoQueue, until one yields
     * a loader for placementType. Both queues are consumed in place, and the loop ends only by a
     * break with a loader or by a return when both queues are empty.
     */
    fun loopLoad(context: Context, placement: String, adInfoQueue: LinkedList<AdInfo>, params: AdParams?, limitedAdInfoQueue: LinkedList<AdInfo>, isPreload: Boolean) {
        var adLoader: AdLoader<T>? = null
        var adInfo: AdInfo?
        while (true) {
            // set when the ad info comes from the rate-limited queue, which bypasses the interval check
            var useLimit = false
            adInfo = adInfoQueue.poll()
            val message = "loopLoad $placement try to use adInfoQueue"
            if (adInfo == null) {
                val message = "loopLoad $placement try to use limitedAdInfoQueue"
                adInfo = limitedAdInfoQueue.poll()
                if (adInfo == null) {
                    // Both queues are empty: a real load removes its listener and notifies it,
                    // while a preload ends silently.
                    if (!isPreload) listeners.remove(placement)?.onAdLoadFailed("loopLoad $placement end, adInfo == null")
                    return
                }
                useLimit = true
            }
            if (adInfo.adVendorType == AdVendor.TT.typeId) {
                val lastShownTime = MMKV.mmkvWithID("hb_ad_union", MMKV.MULTI_PROCESS_MODE).getLong("tt_last_show_ad_placement_time_$placement", 0L)
                val requestInterval = System.currentTimeMillis() - lastShownTime
                // An entry whose vendor was shown within adRequestInterval seconds is moved to the
                // end of limitedAdInfoQueue instead of being loaded. Entries taken from that queue
                // skip the check, so each entry is deferred at most once. For example, with an
                // interval of 30 and a last TT show 10 s ago, 10000 <= 30000, so the entry is
                // deferred.
                if (requestInterval <= adInfo.adRequestInterval * 1000 && !useLimit) {
                    val message = "loopLoad $placement try to use tt ${placementType.typeName} ad loader, but adRequestInterval limited"
                    limitedAdInfoQueue.addLast(adInfo)
                } else {
                    val message = "loopLoad $placement use tt ${placementType.typeName} ad loader"
                    when (placementType) {
                        AdPlacementType.BANNER -> adLoader = TtBannerLoader(context, placement, adInfo) as AdLoader<T>
                        AdPlacementType.EXPRESS -> adLoader = TtExpressLoader(context, placement, adInfo) as AdLoader<T>
                        AdPlacementType.INTERSTITIAL -> adLoader = TtInterstitialLoader(context, placement, adInfo) as AdLoader<T>
                        AdPlacementType.SPLASH -> adLoader = SplashAdLoader(context, placement, adInfo) as AdLoader<T>
                        AdPlacementType.REWARD_VIDEO -> adLoader = TtRewardVideoLoader(context, placement, adInfo) as AdLoader<T>
                        AdPlacementType.VIDEO -> adLoader = FullScreenVideoAdLoader(context, placement, adInfo) as AdLoader<T>
                    }
                    // adLoader is set for every placement type listed in this when, so a TT entry
                    // of one of those types that passes the interval check ends the search.
                    if (adLoader != null) break
                }
            } else if (adInfo.adVendorType == AdVendor.QQ.typeId) {
                val lastShownTime = MMKV.mmkvWithID("hb_ad_union", MMKV.MULTI_PROCESS_MODE).getLong("qq_last_show_ad_placement_time_$placement", 0L)
                val requestInterval = System.currentTimeMillis() - lastShownTime
                if (requestInterval <= adInfo.adRequestInterval * 1000 && !useLimit) {
                    val message = "loopLoad $placement try to use qq ${placementType.typeName} ad loader, but adRequestInterval limited"
                    limitedAdInfoQueue.addLast(adInfo)
                } else {
                    val message = "loopLoad $placement use qq ${placementType.typeName} ad loader"
                    when (placementType) {
                        AdPlacementType.BANNER -> adLoader = UnionAdLoader(context, placement, adInfo) as AdLoader<T>
                        AdPlacementType.EXPRESS -> adLoader = UnionExpressAdLoader(context, placement, adInfo) as AdLoader<T>
                        AdPlacementType.INTERSTITIAL -> adLoader = InterstitialAdLoader(context, placement, adInfo) as AdLoader<T>
                        AdPlacementType.SPLASH -> adLoader = UnionSplashAdLoader(context, placement, adInfo) as AdLoader<T>
                        // QQ serves both reward-video and video placements with the same
                        // RewardVideoAdLoader.
                        AdPlacementType.REWARD_VIDEO, AdPlacementType.VIDEO -> adLoader = RewardVideoAdLoader(context, placement, adInfo) as AdLoader<T>
                    }
                    if (adLoader != null) break
                }
            } else if (adInfo.adVendorType == AdVendor.ONEWAY.typeId) {
                val lastShownTime = MMKV.mmkvWithID("hb_ad_union", MMKV.MULTI_PROCESS_MODE).getLong("oneway_last_show_ad_placement_time_$placement", 0L)
                val requestInterval = System.currentTimeMillis() - lastShownTime
                if (requestInterval <= adInfo.adRequestInterval * 1000 && !useLimit) {
                    val message = "loopLoad $placement try to use oneway ${placementType.typeName} ad loader, but adRequestInterval limited"
                    limitedAdInfoQueue.addLast(adInfo)
                } else {
                    val message = "loopLoad $placement use oneway ${placementType.typeName} ad loader"
                    when (placementType) {
                        // ONEWAY has a loader only for REWARD_VIDEO; for other types adLoader
                        // stays null, the entry is dropped, and the loop moves on to the next one.
                        AdPlacementType.REWARD_VIDEO -> adLoader = RewardAdLoader(context, placement, adInfo) as? AdLoader<T>
                        else -> {}
                    }
                    if (adLoader != null) break
                }
            } else {
                // Entries with an unrecognized vendor are discarded, and the loop polls the next
                // one.
                val message = "loopLoad $placement adInfo.adVendorType not exist right loader"
            }
        }
        // The !! holds because the loop exits by break only with a non-null loader. The LoopLoader
        // receives this manager, the same partly consumed queues and the isPreload flag.
        adLoader!!.load(LoopLoader(this, placement, adLoader, adInfoQueue, limitedAdInfoQueue, context, params, isPreload), params)
    }
}
