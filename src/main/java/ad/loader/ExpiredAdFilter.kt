/*
 * Predicate that is true when an ad is older than adExpireTime seconds.
 */
package ad.loader

internal object ExpiredAdFilter : (AdItem) -> Boolean {
    override fun invoke(ad: AdItem): Boolean {
        return (System.currentTimeMillis() - ad.loadedTime) > ad.adInfo.adExpireTime * 1000
    }
}
