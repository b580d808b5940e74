/*
 * Starts one rewarded video load after the same initialization and Activity checks the
 * interstitial loader makes. The SDK object is stored in ad so that RewardVideoAdListener can wrap
 * it on load or clear it on error.
 */
package ad.switchmap.banner

import android.app.Activity
import android.content.Context
import ad.manager.AdInfo
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.reward.RewardAd
import com.qq.e.ads.rewardvideo.RewardVideoAD

class RewardVideoAdLoader(
    context: Context,
    adPlacement: String,
    adInfo: AdInfo,
) : AdLoader<RewardAd>(context, adPlacement, adInfo) {

    internal var ad: RewardVideoAD? = null

    override fun load(listener: AdLoadListener<RewardAd>, adParams: AdParams?) {
        // sdk not init
        if (!UnionAdStore.initialized) {
            listener.onAdLoadFailed("$adPlacement not init")
            return
        }
        // context not activity
        val activity = context as? Activity
        if (activity == null) {
            listener.onAdLoadFailed("$adPlacement context !is Activity")
            return
        }
        // Assigned before loadAD so that onADLoad and onError see this object. The boolean
        // argument is passed to the SDK as given.
        ad = RewardVideoAD(activity, adInfo.adId, RewardVideoAdListener(this, listener), true)
        ad?.loadAD()
    }
}
