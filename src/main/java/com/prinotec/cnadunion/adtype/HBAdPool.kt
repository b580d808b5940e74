/*
 * Keeps preloaded ads per placement in lists sorted by descending adSortWeight. Ads older than
 * adExpireTime seconds are purged on every add and pop, and lists left empty are removed from the
 * map. As a result, popAd returns the highest-weight unexpired ad.
 */
package com.prinotec.cnadunion.adtype

import com.prinotec.cnadunion.AdVenderType

class HBAdPool<T: HBBaseAd> {

    private val adsMap: MutableMap<String, MutableList<T>> = mutableMapOf()

    private fun removeInvalidAd() {
        val iterator = adsMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // loadedTime is in milliseconds and adExpireTime in seconds; for example, with
            // adExpireTime 1800 and an ad loaded 31 minutes ago, 1860000 > 1800000, so the ad is
            // removed.
            entry.value.removeAll { System.currentTimeMillis() - it.loadedTime > it.adInfo.adExpireTime * 1000 }
            if (entry.value.isEmpty()) {
                iterator.remove()
            }
        }
    }

    fun addAd(ad: T) {
        "start add ad, adInfo:${ad.adInfo}"
        printAdInfo()
        removeInvalidAd()
        if (adsMap.containsKey(ad.adPlacement)) {
            // A placement holds at most one ONEWAY ad, and a newly added one replaces the older.
            if (ad.adInfo.adVendorType == AdVenderType.ONEWAY.typeId) {
                adsMap[ad.adPlacement]?.removeAll { it.adInfo.adVendorType == AdVenderType.ONEWAY.typeId }
            }
            adsMap[ad.adPlacement]?.add(ad)
            // The sort is stable, so ads with equal weight keep their insertion order.
            adsMap[ad.adPlacement]?.takeIf { it.size > 1 }?.sortByDescending { it.adInfo.adSortWeight }
        } else {
            adsMap[ad.adPlacement] = mutableListOf(ad)
        }
        "end add ad, adInfo:${ad.adInfo}"
        printAdInfo()
    }

    /**
     * Only checks expiry and does not purge, so expired ads stay in the list until the next add or
     * pop.
     */
    fun existValidAd(adPlacement: String): Boolean {
        return adsMap[adPlacement]?.any {
            (System.currentTimeMillis() - it.loadedTime < it.adInfo.adExpireTime * 1000)
        } ?: false
    }

    fun existValidAd(adPlacement: String, adVendorType: Int): Boolean {
        return adsMap[adPlacement]?.any {
            (System.currentTimeMillis() - it.loadedTime < it.adInfo.adExpireTime * 1000) && it.adInfo.adVendorType == adVendorType
        } ?: false
    }

    fun popAd(adPlacement: String): T? {
        removeInvalidAd()
        // The purge removes empty lists, so a list that is present here is non-empty and
        // removeAt(0) returns its highest-weight ad.
        val ad = adsMap[adPlacement]?.removeAt(0)
        return ad
    }

    fun printAdInfo() {
        adsMap.forEach { (adPlacement, list) ->
            list.forEach {
                "adPool adPlacement: $adPlacement, ad.adInfo: ${it.adInfo}, ad.loadedTime: ${it.loadedTime}"
            }
        }
    }

}
