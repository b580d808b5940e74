/*
 * Turns the TTAdSdk interaction express load callbacks into results for a TtInterstitialLoader's
 * AdLoadListener. An SDK error, or a null or empty ad list, goes to onAdLoadFailed. Otherwise the
 * first ad is wrapped in a TtInterstitialAd with the loader's placement, its adInfo and the
 * current time. That wrapper is then passed to onAdLoaded.
 */
package ad.switchmap.full

import ad.loader.AdLoadListener
import app.ad.interstitial.InterstitialAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class InterstitialAdLoadListener(
    val loader: TtInterstitialLoader,
    val listener: AdLoadListener<InterstitialAd>
) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, msg: String?) {
        listener.onAdLoadFailed("HBTTInterAdLoader load failed code:$code, message:$msg")
        val message = "${loader.adPlacement} load failed code:$code, message:$msg"
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
        // An empty list is reported as a failure so the caller gets exactly one outcome.
        if (ads.isNullOrEmpty()) {
            listener.onAdLoadFailed("HBTTInterAdLoader load ads.isNullOrEmpty()")
            val message = "${loader.adPlacement} ads.isNullOrEmpty()"
            return
        }
        TtInterstitialAd(loader.adPlacement, loader.adInfo, System.currentTimeMillis(), ads.first()).let(listener::onAdLoaded)
        val message = "${loader.adPlacement} load succeed"
    }
}
