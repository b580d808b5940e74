/*
 * Requests one native express ad from TTAdSdk for adInfo's code id. load builds an AdSlot sized
 * from the optional adParams and adds the device id and the current network. If ToutiaoAdHelper
 * has initialized the SDK, it loads through a new AdNative with an ExpressAdLoadListener;
 * otherwise the listener fails at once with a not-init message.
 */
package ad.switchmap.full

import android.content.Context
import ad.manager.AdInfo
import ad.device.id.AdNetworkHolder
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.express.ExpressAd
import app.sdk.ads.util.isWifi
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk

class TtExpressLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    AdLoader<ExpressAd>(context, adPlacement, adInfo) {

    companion object ExpressAdLoaderCompanion

    override fun load(
        listener: AdLoadListener<ExpressAd>,
        adParams: AdParams?
    ) {
        // The sizes come from adParams: a width of 360.5 gives an express size of 360.5 by its
        // height and an image size of 360 by 320. A null adParams gives 0 by 0 and 0 by 320.
        val message = "$adPlacement start loading ad"
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setOrientation(1)
            .setDownloadType(if (isWifi()) 1 else 0)
            .setExpressViewAcceptedSize(adParams?.width ?: 0.0f, adParams?.height ?: 0.0f)
            .setUserID(AdNetworkHolder.getDeviceId())
            .setImageAcceptedSize(adParams?.width?.toInt() ?: 0, 320)
            .build()

        (if (ToutiaoAdHelper.initialized) TTAdSdk.getAdManager().createAdNative(context) else null)?.let {
            // When the SDK is not initialized, the failure is delivered synchronously, before load
            // returns.
            it.loadNativeExpressAd(adSlot, ExpressAdLoadListener(this, listener))
        } ?: listener.onAdLoadFailed("HBTTExpressAdLoader not init")
    }
}
