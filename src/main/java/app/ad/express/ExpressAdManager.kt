/*
 * Entry point for express ads. It passes readiness checks, preloads and loads to one AdManager
 * created for the EXPRESS placement type. isReady forwards straight to hasConfiguredAds. The
 * @JvmStatic methods let Java call them without going through INSTANCE.
 */
package app.ad.express

import ad.manager.AdPlacementType
import ad.loader.AdLoadListener
import ad.loader.AdManager
import ad.loader.AdParams
import android.content.Context

/**
 * 模板广告管理器 - 负责广告的加载和预加载
 */
object ExpressAdManager {

    private val loader = AdManager<ExpressAd>(AdPlacementType.EXPRESS)

    @JvmStatic
    fun isReady(adPlacement: String): Boolean = loader.hasConfiguredAds(adPlacement)

    @JvmStatic
    fun preload(context: Context, adPlacement: String, adParams: AdParams? = null) =
        loader.preload(context, adPlacement, adParams)

    @JvmStatic
    fun load(
        context: Context,
        adPlacement: String,
        listener: AdLoadListener<ExpressAd>,
        adParams: AdParams? = null
    ) = loader.load(context, adPlacement, listener, adParams)
}
