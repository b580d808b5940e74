/*
 * Holds loaded ads per placement, each list sorted by descending adSortWeight, and treats an ad as
 * expired once adExpireTime seconds have passed since loadedTime. addAd and pollAd both purge
 * expired ads across every placement before touching a list. The purge also removes placements
 * left empty, so right after it every key maps to at least one ad.
 */
package ad.loader

import ad.manager.AdVendor

class AdPool<T: AdItem> {

    val adsByPlacement = mutableMapOf<String, MutableList<T>>()

    /**
     * True when some ad in the placement is younger than adExpireTime seconds; with an
     * adExpireTime of 1800, an ad loaded 1,799,999 ms ago still counts.
     */
    fun hasValidAd(placement: String): Boolean {
        return adsByPlacement[placement]?.firstOrNull { ad ->
            val oldTime = ad.loadedTime
            ((System.currentTimeMillis()  - oldTime) >= ad.adInfo.adExpireTime * 1000).not()
        } != null
    }

    fun hasValidAdOfType(placement: String, vendorType: Int): Boolean {
        return adsByPlacement[placement]?.firstOrNull { ad ->
            ((System.currentTimeMillis()  - ad.loadedTime) >= ad.adInfo.adExpireTime * 1000).not() && ad.adInfo.adVendorType == vendorType
        } != null
    }

    fun pollAd(placement: String): T? {
        removeExpiredAds()
        // Index 0 is the highest-weighted unexpired ad, because lists are kept sorted on add.
        return adsByPlacement[placement]?.removeAt(0)
    }

    fun removeExpiredAds() {
        val iterator = adsByPlacement.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.value.removeAll(ExpiredAdFilter)
            if (next.value.isEmpty()) {
                iterator.remove()
            }
        }
    }

    fun addAd(ad: T) {
        val startMessage = "start add ad, adInfo:${ad.adInfo}"
        logPool()
        removeExpiredAds()
        if (adsByPlacement.containsKey(ad.adPlacement)) {
            // A new ONEWAY ad replaces any ONEWAY ads already held for the placement, keeping at
            // most one.
            if (ad.adInfo.adVendorType == AdVendor.ONEWAY.typeId) {
                adsByPlacement[ad.adPlacement]?.removeAll(OnewayVendorFilter)
            }
            adsByPlacement[ad.adPlacement]?.add(ad)
            adsByPlacement[ad.adPlacement]?.let { if (it.size > 1) { it.sortWith(AdPriorityComparator()) } }
        }
        else {
            adsByPlacement[ad.adPlacement] = mutableListOf(ad)
        }
        val endMessage = "end add ad, adInfo:${ad.adInfo}"
        logPool()
    }

    fun logPool() {
        adsByPlacement.forEach {
            it.value.forEach { ad ->
                val message = "adPool adPlacement: ${it.key}, ad.adInfo: ${ad.adInfo}, ad.loadedTime: ${ad.loadedTime}"
            }
        }
    }
}
