/*
 * A reward ad loader that never delivers an ad. load stores the caller's listener under the ad id
 * and at once reports a not-init failure through it.
 */
package ad.switchmap.reward

import ad.manager.AdInfo
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.reward.RewardAd
import android.annotation.SuppressLint
import android.content.Context

class RewardAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : AdLoader<RewardAd>(context, adPlacement, adInfo)
{
    companion object
    {
        // Shared by every instance and never cleared. A new load for the same ad id replaces the
        // earlier listener.
        private val listeners = mutableMapOf<String, AdLoadListener<RewardAd>>() // 用于记录广告的回调
    }
    @SuppressLint("LongLogTag")
    override fun load(listener: AdLoadListener<RewardAd>, adParams: AdParams?)
    {
        listeners[adInfo.adId] = listener
        // 始终以未初始化回调失败
        listeners[adInfo.adId]?.onAdLoadFailed("$adPlacement not init")
    }
}
