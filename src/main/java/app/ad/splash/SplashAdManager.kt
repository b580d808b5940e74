/*
 * Entry point for splash ads. It forwards readiness checks, preloads and loads to one AdManager
 * for the SPLASH type. None of these methods are @JvmStatic, unlike those in ExpressAdManager, so
 * Java callers reach them through INSTANCE.
 */
package app.ad.splash

import ad.manager.AdPlacementType
import ad.loader.AdLoadListener
import ad.loader.AdManager
import ad.loader.AdParams
import android.content.Context

/**
 * 开屏广告管理器 - 负责广告的加载
 */
object SplashAdManager {

    private val loader = AdManager<SplashAd>(AdPlacementType.SPLASH)

    fun isReady(adPlacement: String): Boolean {
        return loader.hasConfiguredAds(adPlacement)
    }

    fun preload(context: Context, adPlacement: String, adParams: AdParams? = null) {
        return loader.preload(context, adPlacement, adParams)
    }

    fun load(
        context: Context,
        adPlacement: String,
        listener: AdLoadListener<SplashAd>,
        adParams: AdParams? = null
    ) {
        return loader.load(context, adPlacement, listener, adParams)
    }
}
