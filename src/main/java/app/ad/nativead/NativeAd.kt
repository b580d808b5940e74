/*
 * Base for native ad items. It adds nothing beyond AdItem's placement, info and load time.
 */
package app.ad.nativead

import ad.manager.AdInfo
import ad.loader.AdItem

abstract class NativeAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long
) : AdItem(adPlacement, adInfo, loadedTime)
