/*
 * Central entry point for the TT ad SDK. It starts the SDK once and hands out TTAdNative instances
 * only after that start has succeeded. It also maps each placement type to its loader and keeps
 * per-placement last-show times in an MMKV store named hb_ad_union. The banner loader reads a null
 * from createAdNative as "not init". The banner and express ads call setLastShowAdTime when an ad
 * is shown.
 */
package com.prinotec.cnadunion.advendor.tt

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.waterpal.R
import com.prinotec.cnadunion.adtype.HBBaseAd
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.utils.reportException
import com.prinotec.cnframework.mmkv.HBMMKV

object HBTTAdHelper {
    /**
     * Set only after TTAdSdk.init returns without throwing; both init and createAdNative check it.
     */
    var inited = false
    const val TAG = "HBTTAdHelper"
    const val MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX = "tt_last_show_ad_placement_time_"

    fun getAdLoader(
        adPlacementType: AdPlacementType,
        context: Context,
        adPlacement: String,
        adInfo: AdInfo
    ): HBBaseAdLoader<out HBBaseAd> {
        // The when is used as an expression with no else branch, so it must cover every
        // AdPlacementType. A new enum value will not compile until a loader is mapped here.
        return when (adPlacementType) {
            AdPlacementType.EXPRESS -> HBTTExpressAdLoader(context, adPlacement, adInfo)
            AdPlacementType.BANNER -> HBTTBannerAdLoader(context, adPlacement, adInfo)
            AdPlacementType.INTERSTITIAL -> HBTTInterstitialAdLoader(
                context,
                adPlacement,
                adInfo
            )
            AdPlacementType.VIDEO -> HBTTVideoAdLoader(context, adPlacement, adInfo)
            AdPlacementType.SPLASH -> HBTTSplashAdLoader(context, adPlacement, adInfo)
            AdPlacementType.REWARD_VIDEO -> HBTTRewardVideoAdLoader(context, adPlacement, adInfo)
        }
    }

    /**
     * Returns 0L for a placement never recorded. The key is the prefix plus the placement string,
     * so placement home reads tt_last_show_ad_placement_time_home.
     */
    fun getLastShowAdTime(adPlacement: String): Long {
        return HBMMKV.customized("hb_ad_union").getLong(
            MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement,
            0L
        )
    }

    /**
     * Defaults to the current wall-clock time; it writes to the same store and key scheme that
     * getLastShowAdTime reads.
     */
    fun setLastShowAdTime(adPlacement: String, time: Long = System.currentTimeMillis()) {
        HBMMKV.customized("hb_ad_union").putLong(
            MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement,
            time
        )
    }

    fun createAdNative(context: Context): TTAdNative? = if (inited) TTAdSdk.getAdManager().createAdNative(context) else null

    /**
     * SDK初始化
     * @param context
     */
    fun init(context: Context, appId: String) {
        // Once a call has succeeded, later calls do nothing. A call that threw leaves inited
        // false, so a later call tries again.
        if (inited) return
        try {
            var initConfig = TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getString(R.string.app_name))
                .debug(HBAdConfigManager.debug)
                .supportMultiProcess(true)
                .allowShowNotify(true)
            // When isConfirmAdsAlert is true, directDownloadNetworkType is called with no types;
            // otherwise the five listed type values are passed.
            initConfig = if (HBAdConfigManager.isConfirmAdsAlert) {
                initConfig.directDownloadNetworkType()
            } else {
                initConfig.directDownloadNetworkType(1, 2, 3, 4, 5)
            }
            TTAdSdk.init(context, initConfig.build())
            inited = true
        } catch (e: Exception) {
            // Failures are reported, not rethrown, so callers learn of them only through inited
            // staying false.
            e.reportException()
        }
    }
}
