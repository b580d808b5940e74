/*
 * Acts as the shared entry point for the QQ ad vendor: it starts the GDT SDK once, picks the
 * loader class for a placement type, and keeps a last-show timestamp per placement in an MMKV
 * store. Loaders check inited before they request anything, and the ad classes call
 * setLastShowAdTime when an exposure or view happens.
 */
package com.prinotec.cnadunion.advendor.qq

import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBBaseAd
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnframework.mmkv.HBMMKV
import com.qq.e.comm.managers.GDTADManager

internal object HBQQAdHelper {

    private const val TAG = "HBQQAdHelper"

    /**
     * Set only after initWith returns; while it is false, every loader fails with a not init
     * message.
     */
    var inited = false

    fun init(context: Context, appId: String) {
        // Repeat calls return early, so the SDK keeps the appId from the first call.
        if (inited) return
        GDTADManager.getInstance().initWith(context, appId)
        inited = true
    }

    fun getAdLoader(
        adPlacementType: AdPlacementType,
        context: Context,
        adPlacement: String,
        adInfo: AdInfo
    ): HBBaseAdLoader<HBBaseAd> {
        val adLoader = when (adPlacementType) {
            AdPlacementType.SPLASH -> HBQQSplashAdLoader(context, adPlacement, adInfo)
            AdPlacementType.INTERSTITIAL -> HBQQInterstitialAdLoader(context, adPlacement, adInfo)
            AdPlacementType.BANNER -> HBQQBannerAdLoader(context, adPlacement, adInfo)
            // Reward video and plain video placements share one loader.
            AdPlacementType.REWARD_VIDEO, AdPlacementType.VIDEO -> {
                HBQQRewardVideoAdLoader(context, adPlacement, adInfo)
            }
            AdPlacementType.EXPRESS -> HBQQExpressAdLoader(context, adPlacement, adInfo)
        }
        return adLoader as HBBaseAdLoader<HBBaseAd>
    }

    private const val MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX = "qq_last_show_ad_placement_time_"

    /**
     * Returns 0 when nothing was stored for the placement; for placement home the key is
     * qq_last_show_ad_placement_time_home in the hb_ad_union store.
     */
    fun getLastShowAdTime(adPlacement: String): Long {
        return HBMMKV.customized("hb_ad_union").getLong(MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement, 0)
    }

    fun setLastShowAdTime(adPlacement: String, time: Long = System.currentTimeMillis()) {
        HBMMKV.customized("hb_ad_union").putLong(MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement, time)
    }

}
