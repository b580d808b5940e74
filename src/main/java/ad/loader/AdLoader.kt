/*
 * Base for vendor-specific loaders bound to a context, placement and ad configuration.
 */
package ad.loader

import ad.manager.AdInfo
import android.content.Context

abstract class AdLoader<T : AdItem> (val context: Context, val adPlacement : String, val adInfo : AdInfo) {

    abstract fun load(listener: AdLoadListener<T>, params: AdParams?)
}
