/*
 * Turns the TTAdSdk banner express load callbacks into results for a TtBannerLoader's
 * AdLoadListener. An SDK error, or a null or empty ad list, goes to onAdLoadFailed. Otherwise the
 * first ad is wrapped in a BannerAd with the loader's placement, its adInfo and the current time,
 * then passed to onAdLoaded.
 */
package ad.switchmap.full

import ad.loader.AdLoadListener
import app.ad.base.GenericAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class BannerAdLoadListener(
    val loader: TtBannerLoader,
    val listener: AdLoadListener<GenericAd>
) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, msg: String?) {
        listener.onAdLoadFailed("HBTTBannerAdLoader load failed code:$code, message:$msg")
        val message = "${loader.adPlacement} load failed code:$code, message:$msg"
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A successful callback with no ads is still treated as a failure, so the caller always
        // gets exactly one of failed or loaded.
        if (ads.isNullOrEmpty()) {
            listener.onAdLoadFailed("HBTTBannerAdLoader load ads == null || ads.isEmpty()")
            val message = "${loader.adPlacement} load ads == null || ads.isEmpty()"
            return
        }
        // Any ads after the first are dropped; the loaders in this package request one ad per
        // slot.
        BannerAd(loader.adPlacement, loader.adInfo, System.currentTimeMillis(), ads.first())
            .let(listener::onAdLoaded)
        val message = "${loader.adPlacement} load succeed"
    }

}
