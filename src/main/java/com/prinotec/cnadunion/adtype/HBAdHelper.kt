/*
 * Serves ads of one placement type from a pool of preloaded ads and requests new ones through the
 * TT, QQ and ONEWAY vendor helpers. loadAd first pops pooled ads and prefers one whose vendor was
 * last shown longer ago than its request interval. If the pool has no usable ad, loadAd stores the
 * caller's listener under the placement and starts loopLoad. preloadAd starts loopLoad chains that
 * fill the pool instead. loopLoad tries configured AdInfo entries in order, holds back
 * interval-limited entries until the rest are used up, and moves on to the next entry after each
 * failure.
 */
package com.prinotec.cnadunion.adtype

import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.AdVenderType
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.getAdVenderTypeName
import com.prinotec.cnadunion.advendor.oneway.HBOneWayAdHelper
import com.prinotec.cnadunion.advendor.qq.HBQQAdHelper
import com.prinotec.cnadunion.advendor.tt.HBTTAdHelper
import com.prinotec.cnadunion.utils.reportException
import java.util.LinkedList

class HBAdHelper<T: HBBaseAd>(private val adPlacementType: AdPlacementType) {

    companion object {
        const val TAG = "HBAdHelper"
    }

    /**
     * Holds one listener per placement, so a second loadAd for the same placement replaces the
     * first and only the last caller is notified. Whether a key is present also decides where a
     * loaded ad goes: a preload that finishes while a load is waiting serves that load instead of
     * the pool.
     */
    private val loadingAdListeners = mutableMapOf<String, HBAdLoadListener<T>>()
    private val adPool: HBAdPool<T> = HBAdPool()

    fun existValidAd(adPlacement: String): Boolean {
        return adPool.existValidAd(adPlacement)
    }

    fun isAdPlacementEnable(adPlacement: String): Boolean {
        // A placement counts as enabled when the config returns at least one AdInfo for this
        // placement type.
        return HBAdConfigManager.getAdPlacementAdInfos(adPlacementType.typeId, adPlacement).isNotEmpty()
    }

    fun loadAd(context: Context, adPlacement: String, listener: HBAdLoadListener<T>, adParams: HBAdParams?) {
        try {
            "$adPlacement start load ${adPlacementType.typeName} ad, adParams:$adParams"
            // Collects valid ads whose vendor was shown too recently, kept as a fallback and
            // returned to the pool afterwards.
            val tempAdList = mutableListOf<T>()
            while(adPool.existValidAd(adPlacement)) {
                adPool.printAdInfo()
                val ad = adPool.popAd(adPlacement) ?: break
                // Ads bound to a different activity are popped and not re-added, so they are
                // dropped from the pool.
                if (ad.needAttachedActivity() && ad.attachedActivity != context) {
                    continue
                }
                // Unknown vendors get 0, so their ads always pass the interval check below.
                val lastShowTime = when(ad.adInfo.adVendorType) {
                    AdVenderType.TT.typeId -> HBTTAdHelper.getLastShowAdTime(adPlacement)
                    AdVenderType.QQ.typeId -> HBQQAdHelper.getLastShowAdTime(adPlacement)
                    AdVenderType.ONEWAY.typeId -> HBOneWayAdHelper.getLastShowAdTime(adPlacement)
                    else -> 0L
                }
                // adRequestInterval is in seconds; for example, with interval 30 and a last show
                // 20 s ago, 20000 is not above 30000, so the ad is set aside.
                if (System.currentTimeMillis() - lastShowTime > ad.adInfo.adRequestInterval * 1000) {
                    "$adPlacement use a preloaded ${adPlacementType.typeName} ad, adInfo:${ad.adInfo}, adParams:$adParams"
                    listener.onSucceed(ad)
                    // Ads set aside earlier go back to the pool before returning, so only the
                    // served ad leaves it.
                    tempAdList.forEach { adPool.addAd(it) }
                    return
                } else {
                    tempAdList.add(ad)
                }
            }
            // When every valid ad is inside its interval, the first one set aside, which has the
            // highest weight because the pool is sorted, is served rather than starting a new
            // request.
            if (tempAdList.isNotEmpty()) {
                listener.onSucceed(tempAdList.removeAt(0))
                tempAdList.forEach { adPool.addAd(it) }
                return
            }
            // The listener must be registered before loopLoad, because its callbacks and its
            // failure path look it up by placement.
            loadingAdListeners[adPlacement] = listener
            loopLoad(context, adPlacement, LinkedList(HBAdConfigManager.getAdPlacementAdInfos(adPlacementType.typeId, adPlacement)), adParams, LinkedList(), false)
        } catch (ex: Exception) {
            ex.reportException()
            // Removing the listener before calling it means it is notified at most once from this
            // path.
            loadingAdListeners.remove(adPlacement)?.onFailed(ex.message ?: "exception")
        }
    }

    fun preloadAd(context: Context, adPlacement: String, adParams: HBAdParams?) {
        try {
            "$adPlacement start preload ${adPlacementType.typeName} ad, adParams:$adParams"
            adPool.printAdInfo()
            val countedAdInfoQueue = LinkedList(HBAdConfigManager.getAdPlacementAdInfos(adPlacementType.typeId, adPlacement))
            // In parallel mode, each vendor without a valid pooled ad gets its own single-entry
            // chain, so the requests run side by side and one vendor's failure does not fall
            // through to another.
            if (HBAdConfigManager.isAdPlacementParallelEnable(adPlacement)) {
                countedAdInfoQueue.forEach { adInfo ->
                    val exist = adPool.existValidAd(adPlacement, adInfo.adVendorType)
                    if (!exist) {
                        "$adPlacement start preload ${adInfo.getAdVendorTypeName()} ${adPlacementType.typeName} ad, adParams:$adParams"
                        val tempAdInfoQueue = LinkedList<AdInfo>()
                        tempAdInfoQueue.add(adInfo)
                        loopLoad(context, adPlacement, tempAdInfoQueue, adParams, LinkedList(), true)
                    } else {
                        "$adPlacement preload exist valid ${adInfo.getAdVendorTypeName()} ${adPlacementType.typeName} ad, adParams:$adParams"
                    }
                }
            } else {
                // In sequential mode, one chain runs through all AdInfos, and only when the
                // placement has no valid ad at all.
                val exist = adPool.existValidAd(adPlacement)
                if (!exist) {
                    loopLoad(context, adPlacement, countedAdInfoQueue, adParams, LinkedList(), true)
                } else {
                    "$adPlacement preload exist valid ad, adParams:$adParams"
                }
            }
        } catch (ex: Exception) {
            ex.reportException()
        }
    }

    private fun loopLoad(context: Context, adPlacement: String, adInfoQueue: LinkedList<AdInfo>, adParams: HBAdParams?,
                         limitedAdInfoQueue: LinkedList<AdInfo>, isPreload: Boolean) {
        // Loops until a loader is obtained or both queues are empty.
        var adLoader: HBBaseAdLoader<T>? = null
        while (adLoader == null) {
            // Ad infos taken from the limited queue are loaded regardless of the request interval
            var enforce = false
            // The main queue is drained first, and the limited queue is used only once the main
            // queue is empty. For example, with [TT(interval 60), QQ] and TT shown 10 s ago, TT is
            // deferred and QQ is tried; if QQ fails, TT is retried with enforce set.
            val adInfo = adInfoQueue.poll() ?: limitedAdInfoQueue.poll()?.also { enforce = true } ?: break
            // Unknown vendor types produce null and are skipped without being deferred.
            adLoader = when(adInfo.adVendorType) {
                AdVenderType.TT.typeId -> {
                    if (System.currentTimeMillis() - HBTTAdHelper.getLastShowAdTime(adPlacement) <= adInfo.adRequestInterval * 1000 && !enforce) {
                        "$adPlacement start load ${adInfo.getAdVendorTypeName()} ${adPlacementType.typeName} ad failed, adRequestInterval limit"
                        limitedAdInfoQueue.addLast(adInfo)
                        null
                    } else {
                        "$adPlacement start load ${adInfo.getAdVendorTypeName()} ${adPlacementType.typeName} ad, adParams:$adParams"
                        // as? yields null if the helper's result is null or not a loader of this
                        // ad type, and the loop then moves to the next entry.
                        HBTTAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo) as? HBBaseAdLoader<T>
                    }
                }
                AdVenderType.QQ.typeId -> {
                    if (System.currentTimeMillis() - HBQQAdHelper.getLastShowAdTime(adPlacement) <= adInfo.adRequestInterval * 1000 && !enforce) {
                        "$adPlacement start load ${adInfo.getAdVendorTypeName()} ${adPlacementType.typeName} ad failed, adRequestInterval limit"
                        limitedAdInfoQueue.addLast(adInfo)
                        null
                    } else {
                        "$adPlacement start load ${adInfo.getAdVendorTypeName()} ${adPlacementType.typeName} ad, adParams:$adParams"
                        HBQQAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo) as? HBBaseAdLoader<T>
                    }
                }
                AdVenderType.ONEWAY.typeId -> {
                    if (System.currentTimeMillis() - HBOneWayAdHelper.getLastShowAdTime(adPlacement) <= adInfo.adRequestInterval * 1000 && !enforce) {
                        "$adPlacement start load ${adInfo.getAdVendorTypeName()} ${adPlacementType.typeName} ad failed, adRequestInterval limit"
                        limitedAdInfoQueue.addLast(adInfo)
                        null
                    } else {
                        "$adPlacement start load ${adInfo.getAdVendorTypeName()} ${adPlacementType.typeName} ad, adParams:$adParams"
                        HBOneWayAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo) as? HBBaseAdLoader<T>
                    }
                }
                else -> null
            }
        }
        // If no entry produced a loader, a pending load is failed; a preload just stops.
        if (adLoader == null) {
            if (!isPreload) loadingAdListeners.remove(adPlacement)?.onFailed("loopLoad $adPlacement end, adInfo == null")
            return
        }
        adLoader.loadAd(object : HBAdLoadListener<T> {

            override fun onSucceed(ad: T) {
                // A preload chain also hands its ad to a waiting loadAd listener when one is
                // registered.
                if (loadingAdListeners.containsKey(adPlacement)) {
                    loadingAdListeners.remove(adPlacement)?.onSucceed(ad)
                    "$adPlacement load ${getAdVenderTypeName(adLoader.adInfo.adVendorType)} ${adPlacementType.typeName} callback ad"
                } else {
                    adPool.addAd(ad)
                    "$adPlacement preload ${getAdVenderTypeName(adLoader.adInfo.adVendorType)} ${adPlacementType.typeName} ad"
                }
            }

            override fun onFailed(message: String) {
                "$adPlacement load ${getAdVenderTypeName(adLoader.adInfo.adVendorType)} ${adPlacementType.typeName} ad failed, message:$message"
                // The chain ends only when both queues are empty; otherwise the recursion reuses
                // the same queue objects, so deferred entries keep their place.
                if (adInfoQueue.size <= 0 && limitedAdInfoQueue.size <= 0) {
                    if (!isPreload) loadingAdListeners.remove(adPlacement)?.onFailed("loopLoad $adPlacement ${getAdVenderTypeName(adLoader.adInfo.adVendorType)} ${adPlacementType.typeName} ad failed, message:$message, callback listener")
                } else {
                    loopLoad(context, adPlacement, adInfoQueue, adParams, limitedAdInfoQueue, isPreload)
                }
            }
        }, adParams)
    }

}
