/*
 * Requests a reward video from TTAdSdk for adInfo's code id. The slot uses the screen's full width
 * and height as its image size, a reward named coins worth 60, and the device id. If
 * ToutiaoAdHelper has initialized the SDK, the result goes to a RewardVideoAdCallback built from
 * this loader and listener; otherwise the listener fails at once.
 */
package ad.switchmap.full

import android.content.Context
import ad.manager.AdInfo
import ad.device.id.AdNetworkHolder
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.reward.RewardAd
import app.sdk.ads.util.isWifi
import app.util.DisplayUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk

class TtRewardVideoLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    AdLoader<RewardAd>(context, adPlacement, adInfo) {

    companion object RewardVideoAdLoaderCompanion

    override fun load(listener: AdLoadListener<RewardAd>, adParams: AdParams?) {
        val message = "$adPlacement start loading ad"
        // adParams is not read, and unlike the other loaders this slot sets no ad count or express
        // size.
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setDownloadType(if (isWifi()) 1 else 0)
            .setImageAcceptedSize(DisplayUtils.screenWidth(context), DisplayUtils.screenHeight(context))
            .setRewardName("coins")
            .setOrientation(1)
            .setUserID(AdNetworkHolder.getDeviceId())
            .setRewardAmount(60)
            .build()

        (if (ToutiaoAdHelper.initialized) TTAdSdk.getAdManager().createAdNative(context) else null)?.let {
            // When the SDK is not initialized, the not-init failure is delivered before load
            // returns.
            it.loadRewardVideoAd(adSlot, RewardVideoAdCallback(this, listener))
        } ?: listener.onAdLoadFailed("HBTTRewardVideoAdLoader not init")
    }
}
