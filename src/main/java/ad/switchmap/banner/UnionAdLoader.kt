/*
 * Loads a generic ad without any network request. If UnionAdStore reports that it is initialized,
 * load hands back a new UnionAd stamped with the current time. Otherwise it reports a not-init
 * failure to the listener.
 */
package ad.switchmap.banner

import ad.manager.AdInfo
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.base.GenericAd
import android.content.Context

class UnionAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : AdLoader<GenericAd>(context, adPlacement, adInfo)
{
    override fun load(listener: AdLoadListener<GenericAd>, adParams: AdParams?)
    {
        if (!UnionAdStore.initialized)
        {
            listener.onAdLoadFailed("$adPlacement not init")
            return
        }
        listener.onAdLoaded(UnionAd(adPlacement, System.currentTimeMillis(), adInfo))
    }
}
