/*
 * Turns the TTAdSdk native express load callbacks into results for a TtExpressLoader's
 * AdLoadListener. An SDK error, or a null or empty ad list, goes to onAdLoadFailed. Otherwise the
 * first ad is wrapped in a TtExpressAd with the loader's placement, its adInfo and the current
 * time as load time. That wrapper is then passed to onAdLoaded.
 */
package ad.switchmap.full

import ad.loader.AdLoadListener
import app.ad.express.ExpressAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class ExpressAdLoadListener(
    val loader: TtExpressLoader,
    val listener: AdLoadListener<ExpressAd>
) : TTAdNative.NativeExpressAdListener {


    override fun onError(code: Int, msg: String?) {
        listener.onAdLoadFailed("HBTTExpressAdLoader load failed code:$code, message:$msg")
        val message = "${loader.adPlacement} load failed code:$code, message:$msg"
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // An empty success is reported as a failure, so the listener gets exactly one outcome.
        if (ads.isNullOrEmpty()) {
            listener.onAdLoadFailed("HBTTExpressAdLoader load ads == null || ads.isEmpty()")
            val message = "${loader.adPlacement} load ads == null || ads.isEmpty()"
            return
        }

        // Only the first ad is used; the loader's slot asks for one.
        TtExpressAd(loader.adPlacement, loader.adInfo, System.currentTimeMillis(), ads.first())
            .let(listener::onAdLoaded)
        val message = "${loader.adPlacement} load succeed"
    }
}
