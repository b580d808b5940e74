/*
 * Initializes WNAdSdk at most once per process, chooses a loader for a placement type, and stores
 * a last-shown time for each placement. init returns early after one success. getAdLoader is the
 * path from a placement type to a reward-video loader. The ads that loader produces call
 * setLastShowAdTime when shown, and getLastShowAdTime reads that value back.
 */
package com.prinotec.cnadunion.advendor.youliangbao

import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.adtype.HBBaseAd
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.utils.reportException
import com.prinotec.cnframework.mmkv.HBMMKV
import com.pelridex.sdk.WNAdConfig
import com.pelridex.sdk.WNAdSdk

object HBYouliangbaoAdHelper {
    const val TAG = "HBYouliangbaoAdConfig"

    /**
     * Set only after initialize returns without throwing, so a failed init leaves it false and a
     * later call tries again.
     */
    var inited = false

    fun init(context: Context, appId: String) {
        if (inited) {
            return
        }
        try {
            val appConfig = WNAdConfig.Builder()
                .setAppId(appId)
                .setDebug(HBAdConfigManager.debug)
                .setContext(context)
                .build()
            WNAdSdk.initialize(appConfig)
            inited = true
        } catch (e: Exception) {
            // The exception is reported, not rethrown, so the caller's only sign of failure is
            // inited staying false.
            e.reportException()
        }
    }

    /**
     * The cast is unchecked because of type erasure, so it never fails at runtime whatever the
     * loader's type argument is.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAdLoader(
        adPlacementType: AdPlacementType,
        context: Context,
        adPlacement: String,
        adInfo: AdInfo
    ): HBBaseAdLoader<HBBaseAd>? {
        // Only REWARD_VIDEO yields a loader; every other placement type returns null, which
        // callers must handle.
        return when (adPlacementType) {
            AdPlacementType.REWARD_VIDEO -> {
                HBYouliangbaoRewardVideoAdLoader(context, adPlacement, adInfo)
            }
            else -> {
                null
            }
        } as HBBaseAdLoader<HBBaseAd>?
    }

    /**
     * The key is this prefix plus the placement, so placement "reward1" is stored under
     * youliangbao_last_show_ad_placement_time_reward1.
     */
    const val MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX = "youliangbao_last_show_ad_placement_time_"

    /**
     * time defaults to the current wall-clock milliseconds. The setter and getter use the same
     * store name and prefix, so they see each other's values.
     */
    fun setLastShowAdTime(adPlacement: String, time: Long = System.currentTimeMillis()) {
        HBMMKV.customized("hb_ad_union")
            .putLong(MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement, time)
    }

    /**
     * Returns 0 when no time has been stored for the placement.
     */
    fun getLastShowAdTime(adPlacement: String): Long {
        return HBMMKV.customized("hb_ad_union")
            .getLong(MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement, 0)
    }
}
