/*
 * Callbacks for one load result; both methods default to doing nothing.
 */
package ad.loader

interface AdLoadListener<T : AdItem> {

    fun onAdLoaded(ad: T) {}

    /**
     * @param adLog 广告加载失败的日志
     */
    fun onAdLoadFailed(adLog: String?) {}
}
