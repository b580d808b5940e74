/*
 * Configures OnewaySdk once with the app id and applies the AdHelper debug flag. Later calls
 * return without doing anything.
 */
package ad.switchmap.reward

import ad.manager.AdHelper
import android.content.Context
import mobi.oneway.export.Ad.OnewaySdk

internal object AdConfig
{
    var initialized = false

    fun initialize(context: Context, appId: String)
    {
        if (initialized) return
        OnewaySdk.configure(context, appId)
        OnewaySdk.setDebugMode(AdHelper.debug)
        initialized = true
    }
}
