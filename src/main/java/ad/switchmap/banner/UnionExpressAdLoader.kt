/*
 * Requests native express ads from the SDK for one placement. load fails early unless UnionAdStore
 * is initialized and the context is an Activity. It then builds a full-width, auto-height
 * NativeExpressAD whose callbacks go to a new UnionExpressAdListener. That listener holds this
 * loader and the caller's listener. The request sets video options and a 0 to 60 second duration
 * range, then asks for ADS ads.
 */
package ad.switchmap.banner

import ad.manager.AdInfo
import ad.loader.AdLoadListener
import ad.loader.AdLoader
import ad.loader.AdParams
import app.ad.express.ExpressAd
import android.app.Activity
import android.content.Context
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD

class UnionExpressAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : AdLoader<ExpressAd>(context, adPlacement, adInfo)
{
    override fun load(listener: AdLoadListener<ExpressAd>, adParams: AdParams?)
    {
        if (!UnionAdStore.initialized)
        {
            listener.onAdLoadFailed("$adPlacement not init")
            return
        }
        // UnionExpressAdListener later casts this context to Activity, so this check must run
        // before the request is made.
        if (context !is Activity)
        {
            listener.onAdLoadFailed("$adPlacement context !is Activity")
            return
        }
        NativeExpressAD(context, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adInfo.adId, UnionExpressAdListener(this, listener)).apply {
            setVideoOption(VideoOption.Builder()
                               .setAutoPlayPolicy(1)
                               .setAutoPlayMuted(true) // 自动播放时为静音
                               .setDetailPageMuted(false) // 视频详情页播放时为非静音状态
                               .build())
            setMinVideoDuration(0) // 设置允许匹配的最小视频时长为0秒
            setMaxVideoDuration(60) // 设置允许匹配的最大视频时长为60秒
            setVideoPlayPolicy(1)
        }.loadAD(ADS)
    }

    companion object
    {
        // The number of ads requested in each loadAD call.
        private const val ADS = 1
    }
}
