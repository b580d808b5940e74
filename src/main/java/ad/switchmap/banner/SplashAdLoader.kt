/*
 * Hands out a SplashAdWrapper immediately, without contacting the SDK, once UnionAdStore is
 * initialized. The actual fetch only happens later, when the wrapper is shown.
 */
package ad.switchmap.banner

import android.content.Context
import ad.manager.AdInfo
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.splash.SplashAd

class SplashAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    AdLoader<SplashAd>(context, adPlacement, adInfo) {

    override fun load(listener: AdLoadListener<SplashAd>, adParams: AdParams?) {
        if (!UnionAdStore.initialized) {
            val message = "$adPlacement not init"
            listener.onAdLoadFailed(message)
            return
        }
        // loadedTime here is the time the wrapper was created, not the time the SDK delivered an
        // ad.
        val ad = SplashAdWrapper(
            adPlacement,
            adInfo,
            System.currentTimeMillis(),
            context
        )
        listener.onAdLoaded(ad)
    }
}
