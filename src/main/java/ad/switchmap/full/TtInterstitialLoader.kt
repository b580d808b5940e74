/*
 * Requests one interstitial express ad from TTAdSdk for adInfo's code id. The slot size comes from
 * the screen width, not from adParams. If ToutiaoAdHelper has initialized the SDK, it loads
 * through a new AdNative with an InterstitialAdLoadListener; otherwise the listener fails at once
 * with a not-init message.
 */
package ad.switchmap.full

import android.content.Context
import ad.manager.AdInfo
import ad.device.id.AdNetworkHolder
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.interstitial.InterstitialAd
import app.sdk.ads.util.isWifi
import app.util.DisplayUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk

class TtInterstitialLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    AdLoader<InterstitialAd>(context, adPlacement, adInfo) {

    companion object InterstitialAdLoaderCompanion

    override fun load(listener: AdLoadListener<InterstitialAd>, adParams: AdParams?) {
        val message = "$adPlacement start loading ad"
        // The express view is screen width wide and 1.5 times as tall, so a width of 1080 asks for
        // 1080 by 1620. adParams is not read.
        val width = DisplayUtils.screenWidth(context).toFloat()
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setOrientation(1)
            .setDownloadType(if (isWifi()) 1 else 0)
            .setUserID(AdNetworkHolder.getDeviceId())
            .setExpressViewAcceptedSize(width, width * 1.5f)
            .build()
        (if (ToutiaoAdHelper.initialized) TTAdSdk.getAdManager().createAdNative(context) else null)?.let {
            // When the SDK is not initialized, onAdLoadFailed runs synchronously, before load
            // returns.
            it.loadInteractionExpressAd(adSlot, InterstitialAdLoadListener(this, listener))
        } ?: listener.onAdLoadFailed("HBTTInterAdLoader not init")
    }
}
