/*
 * Requests one banner express ad from TTAdSdk for adInfo's code id. load builds an AdSlot from
 * adInfo, the optional adParams size, the device id and the current network. If ToutiaoAdHelper
 * has initialized the SDK, it loads through a new AdNative with a BannerAdLoadListener that
 * reports to the caller; otherwise it fails at once.
 */
package ad.switchmap.full

import android.content.Context
import ad.manager.AdInfo
import ad.device.id.AdNetworkHolder
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.base.GenericAd
import app.sdk.ads.util.isWifi
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk

class TtBannerLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    AdLoader<GenericAd>(context, adPlacement, adInfo) {

    companion object BannerAdLoaderCompanion

    /**
     * A null adParams gives an express size of 0 by 0; the image size is fixed at 600 by 90.
     */
    override fun load(listener: AdLoadListener<GenericAd>, adParams: AdParams?) {
        val message = "$adPlacement start loading ad"
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setOrientation(1)
            .setDownloadType(if (isWifi()) 1 else 0)
            .setExpressViewAcceptedSize(adParams?.width ?: 0.0f, adParams?.height ?: 0.0f)
            .setUserID(AdNetworkHolder.getDeviceId())
            .setImageAcceptedSize(600, 90)
            .build()

        (if (ToutiaoAdHelper.initialized) TTAdSdk.getAdManager().createAdNative(context) else null)?.let {
            // When the SDK is not initialized, onAdLoadFailed is called before load returns, so
            // callers must accept a failure that arrives synchronously.
            it.loadBannerExpressAd(adSlot, BannerAdLoadListener(this, listener))
        } ?: listener.onAdLoadFailed("HBTTBannerAdLoader not init")
    }
}
