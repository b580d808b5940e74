/*
 * Turns the SDK's full-screen video load result into an AdLoadListener call. A loaded ad is
 * wrapped in a FullScreenVideoAd stamped with the current time. Caching events are ignored.
 */
package ad.switchmap.full

import ad.loader.AdLoadListener
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

//加载video 广告回调类
class FullScreenVideoLoadCallback(val loader: FullScreenVideoAdLoader, val listener: AdLoadListener<app.ad.nativead.NativeAd>) :
    TTAdNative.FullScreenVideoAdListener {

    override fun onError(code: Int, message: String?) {
        // The failure message names the loader's placement along with the SDK's error code and
        // text.
        listener.onAdLoadFailed("HBTTVideoAdLoader ${loader.adPlacement} load failed code:$code, message:$message")
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        listener.onAdLoaded(
            FullScreenVideoAd(loader.adPlacement, loader.adInfo, System.currentTimeMillis(), ad)
        )
    }

    override fun onFullScreenVideoCached() {
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
    }

}
