/*
 * Sets up the OneWay SDK once per process, keeps a per-placement timestamp of the last OneWay show
 * in an MMKV store, and maps a placement type to a OneWay loader. init must run before
 * HBOneWayRewardVideoAdLoader.loadAd, which fails at once while inited is false. Only reward video
 * has a OneWay loader here; every other placement type yields null.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.adtype.HBBaseAd
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnframework.mmkv.HBMMKV
import mobi.oneway.export.Ad.OnewaySdk

/**
 * OneWay广告Helper类
 */
object HBOneWayAdHelper {

    private const val TAG = "HBOneWayAdHelper"
    private const val MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX = "oneway_last_show_ad_placement_time_"

    var inited = false

    fun init(context: Context, appId: String) {
        // Repeated calls are ignored once the SDK is configured, so debug mode is taken from
        // HBAdConfigManager.debug at the first call only.
        if (inited) return
        OnewaySdk.configure(context, appId)
        OnewaySdk.setDebugMode(HBAdConfigManager.debug)
        inited = true
    }

    fun setLastShowAdTime(adPlacement: String, time: Long = System.currentTimeMillis()) {
        HBMMKV.customized("hb_ad_union")
            .putLong(MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement, time)
    }

    /**
     * Returns 0 when nothing was stored for the placement; for placement "p1" the key is the
     * prefix followed by "p1".
     */
    fun getLastShowAdTime(adPlacement: String): Long {
        return HBMMKV.customized("hb_ad_union")
            .getLong(MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement, 0)
    }


    @Suppress("UNCHECKED_CAST")
    fun getAdLoader(
        adPlacementType: AdPlacementType,
        context: Context,
        adPlacement: String,
        adInfo: AdInfo
    ): HBBaseAdLoader<HBBaseAd>? {
        return when (adPlacementType) {
            AdPlacementType.VIDEO -> {
                null
            }

            AdPlacementType.SPLASH -> {
                null
            }

            AdPlacementType.REWARD_VIDEO -> {
                HBOneWayRewardVideoAdLoader(context, adPlacement, adInfo) as HBBaseAdLoader<HBBaseAd>
            }

            AdPlacementType.INTERSTITIAL -> {
                null
            }

            else -> {
                null
            }
        }
    }
}
