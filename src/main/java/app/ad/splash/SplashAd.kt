/*
 * Base for splash ads. A subclass shows itself into a container and reports to a SplashAdListener.
 */
package app.ad.splash

import ad.manager.AdInfo
import ad.loader.AdItem
import android.view.ViewGroup

abstract class SplashAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long
) : AdItem(adPlacement, adInfo, loadedTime) {
    abstract fun show(container: ViewGroup, listener: SplashAdListener)
}
