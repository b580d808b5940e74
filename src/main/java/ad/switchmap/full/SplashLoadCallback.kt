/*
 * Converts the SDK's splash load outcome into an AdLoadListener call. A loaded ad is wrapped in a
 * SplashAd stamped with the current time. An error, a null ad or a timeout each report a failure.
 */
package ad.switchmap.full

import ad.loader.AdLoadListener
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd

//开屏广告加载类
class SplashLoadCallback(val loader: SplashAdLoader, val listener:  AdLoadListener<app.ad.splash.SplashAd>) : TTAdNative.SplashAdListener {
    override fun onError(code: Int, message: String?) {
        listener.onAdLoadFailed("HBTTSplashAdLoader load ad failed code:$code, message:$message")
    }

    /**
     * The parameter is nullable, and a null ad is reported as a failure rather than passed on.
     */
    override fun onSplashAdLoad(ad: TTSplashAd?) {
        if (ad == null) {
            listener.onAdLoadFailed("HBTTSplashAdLoader load ad == null")
            return
        }
        listener.onAdLoaded(
            SplashAd(
                loader.adPlacement, loader.adInfo, System.currentTimeMillis(),
                ad
            )
        )
    }

    /**
     * A timeout is reported as a failure, like an error, but with its own message.
     */
    override fun onTimeout() {
        listener.onAdLoadFailed("HBTTSplashAdLoader load ad time out")
    }
}
