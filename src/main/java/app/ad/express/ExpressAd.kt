/*
 * Base for express ads. Subclasses render into a given container for an Activity, report events to
 * an ExpressAdListener and release resources in destroy.
 */
package app.ad.express

import ad.manager.AdInfo
import ad.loader.AdItem
import android.app.Activity
import android.view.ViewGroup

abstract class ExpressAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long
) : AdItem(adPlacement, adInfo, loadedTime) {
    abstract fun show(container: ViewGroup, listener: ExpressAdListener, activity: Activity?)
    abstract fun destroy()
}
