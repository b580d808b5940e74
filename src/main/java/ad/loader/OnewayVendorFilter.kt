/*
 * Predicate matching ONEWAY-vendor ads, which AdPool.addAd uses to drop earlier ONEWAY ads.
 */
package ad.loader

import ad.manager.AdVendor

internal object OnewayVendorFilter : (AdItem) -> Boolean {
    override fun invoke(ad: AdItem): Boolean = ad.adInfo.adVendorType == AdVendor.ONEWAY.typeId
}
