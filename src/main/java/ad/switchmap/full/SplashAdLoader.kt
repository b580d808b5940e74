/*
 * Requests a vertical splash ad from the TT SDK, tagged with the device id as its user id, and
 * waits for SplashLoadCallback. It fails at once if ToutiaoAdHelper is not initialized.
 */
package ad.switchmap.full

import android.content.Context
import ad.manager.AdHelper
import ad.manager.AdInfo
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import ad.device.id.AdNetworkHolder
import app.util.DisplayUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

//加载开屏广告逻辑
class SplashAdLoader(context: Context, adPlacement: String,
  adInfo: AdInfo) : AdLoader<app.ad.splash.SplashAd>(context, adPlacement, adInfo) {
    
    override fun load(listener: AdLoadListener<app.ad.splash.SplashAd>, params: AdParams?) {
        val width = DisplayUtils.getScreenWidth(context)
        val height = DisplayUtils.getScreenHeight(context)
        // As in the full-screen loader, the slot uses the screen size for images and a download
        // pop-up only when AdHelper.confirmAds is true. setUserID reads AdNetworkHolder's device
        // id, which creates that object if it does not exist yet.
        val adSlot = AdSlot.Builder().setCodeId(adInfo.adId).setSupportDeepLink(true).setOrientation(
            TTAdConstant.VERTICAL)
            .setDownloadType(if (AdHelper.confirmAds) TTAdConstant.DOWNLOAD_TYPE_POPUP else TTAdConstant.DOWNLOAD_TYPE_NO_POPUP)
            .setImageAcceptedSize(width.toInt(),
                height.toInt()).setUserID(AdNetworkHolder.getDeviceId()).build()
        var adHelper : TTAdNative? = null
        if (ToutiaoAdHelper.initialized) {
            adHelper = TTAdSdk.getAdManager().createAdNative(context)
        }
        // The 3500 is the timeout passed to the SDK for this load. SplashLoadCallback.onTimeout
        // handles the case where it runs out.
        adHelper?.loadSplashAd(adSlot,
            SplashLoadCallback(this, listener) ,
            3500); // 设置超时
        // Without an initialized SDK no request is made and no callback will come, so the failure
        // is reported here, synchronously.
        if(null == adHelper) {
            listener.onAdLoadFailed("HBTTSplashAdLoader not init")
        }
    }
}
