/*
 * Starts one interstitial load through the SDK. It fails early through the listener when
 * UnionAdStore is not initialized or the context is not an Activity. The SDK object it creates is
 * kept in ad so that InterstitialAdListener can read and wrap it when the SDK reports that the ad
 * was received.
 */
package ad.switchmap.banner

import android.app.Activity
import android.content.Context
import ad.manager.AdInfo
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.interstitial.InterstitialAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

class InterstitialAdLoader(
    context: Context, adPlacement: String, adInfo: AdInfo
) : AdLoader<InterstitialAd>(context, adPlacement, adInfo) {

    /**
     * Replaced on every successful load call, so it always holds the SDK object from the latest
     * load.
     */
    internal var ad: UnifiedInterstitialAD? = null

    override fun load(listener: AdLoadListener<InterstitialAd>, adParams: AdParams?) {
        // sdk not init
        if (!UnionAdStore.initialized) {
            listener.onAdLoadFailed("$adPlacement not init")
            return
        }
        // context not activity
        val activity = context as? Activity
        if (activity == null) {
            listener.onAdLoadFailed("$adPlacement context !is Activity")
            return
        }
        // ad must be assigned before loadAD is called, otherwise onADReceive would find null and
        // report a failure.
        ad = UnifiedInterstitialAD(activity, adInfo.adId, InterstitialAdListener(this, listener), null)
        // 视频策略参数
        ad?.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)  // 视频自动播放时，无声播放
                .setDetailPageMuted(false)  // 视频详情页，开始播放时，有声播放
                .build()
        )
        ad?.setMinVideoDuration(0) // 视频最短时长
        ad?.setMaxVideoDuration(60) // 视频最长时长
        ad?.setVideoPlayPolicy(1) // 视频播放策略
        ad?.loadAD()
    }
}
