/*
 * Base for interstitial ads. Subclasses only have to release resources in destroy.
 */
package app.ad.interstitial

import ad.manager.AdInfo
import ad.loader.AdItem

abstract class InterstitialAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long
) : AdItem(adPlacement, adInfo, loadedTime) {
    abstract fun destroy()
}
