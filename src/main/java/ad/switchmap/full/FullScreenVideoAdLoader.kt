/*
 * Requests a vertical full-screen video ad from the TT ad SDK for the placement's ad id and
 * reports the result to the AdLoadListener. The result comes later through
 * FullScreenVideoLoadCallback, or at once if the SDK is not initialized.
 */
package ad.switchmap.full

import android.content.Context
import ad.manager.AdHelper
import ad.manager.AdInfo
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.util.DisplayUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

//加载调用类
class FullScreenVideoAdLoader(context: Context, adPlacement: String,
  adInfo: AdInfo) : AdLoader<app.ad.nativead.NativeAd>(context, adPlacement, adInfo) {

    override fun load(listener: AdLoadListener<app.ad.nativead.NativeAd>, params: AdParams?) {
        val width = DisplayUtils.getScreenWidth(context)
        val height = DisplayUtils.getScreenHeight(context)
        // The slot asks for images at full screen size. It uses a download pop-up only when
        // AdHelper.confirmAds is true.
        val adSlot = AdSlot.Builder().setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .setDownloadType(if (AdHelper.confirmAds) TTAdConstant.DOWNLOAD_TYPE_POPUP else TTAdConstant.DOWNLOAD_TYPE_NO_POPUP)
            .setImageAcceptedSize(width.toInt(), height.toInt())
            .build()
        var adHelper : TTAdNative? = null
        if (ToutiaoAdHelper.initialized) {
            adHelper = TTAdSdk.getAdManager().createAdNative(context)
        }
        adHelper?.loadFullScreenVideoAd(adSlot,
            FullScreenVideoLoadCallback(this, listener))
        // When ToutiaoAdHelper is not initialized, no request is made and the failure is reported
        // synchronously, before load returns.
        if(null == adHelper) {
            listener.onAdLoadFailed("HBTTVideoAdLoader not init")
        }

    }
}
