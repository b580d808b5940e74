/*
 * Entry point for reward video ads. It passes readiness checks and loads to one AdManager for the
 * REWARD_VIDEO type. Unlike the express and splash managers, it offers no preload.
 */
package app.ad.reward

import ad.manager.AdPlacementType
import ad.loader.AdLoadListener
import ad.loader.AdManager
import ad.loader.AdParams
import android.content.Context

/**
 * 激励视频广告管理器 - 负责广告的加载
 */
object RewardAdManager {

    private val loader = AdManager<RewardAd>(AdPlacementType.REWARD_VIDEO)

    fun isReady(adPlacement: String): Boolean = loader.hasConfiguredAds(adPlacement)

    fun load(
        context: Context,
        adPlacement: String,
        listener: AdLoadListener<RewardAd>,
        adParams: AdParams? = null
    ) = loader.load(context, adPlacement, listener, adParams)
}
