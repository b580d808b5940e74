/*
 * Base for ad items with no type-specific behavior. It adds nothing to AdItem.
 */
package app.ad.base

import ad.manager.AdInfo
import ad.loader.AdItem

abstract class GenericAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long
) : AdItem(adPlacement, adInfo, loadedTime)
