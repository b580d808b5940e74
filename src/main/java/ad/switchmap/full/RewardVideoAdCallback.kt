/*
 * Turns the SDK's reward video load result into an AdLoadListener call. A loaded ad is wrapped in
 * a RewardVideoAd, with the current time as its load time. Cache events are ignored.
 */
package ad.switchmap.full

import ad.loader.AdLoadListener
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

//加载video 广告回调类
class RewardVideoAdCallback(val loader: TtRewardVideoLoader, val listener: AdLoadListener<app.ad.reward.RewardAd>) :
    TTAdNative.RewardVideoAdListener {

    override fun onError(code: Int, message: String?) {
        // The failure message names the loader's placement along with the SDK's code and message.
        listener.onAdLoadFailed("HBTTRewardVideoAdLoader ${loader.adPlacement} load failed code:$code, message:$message")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        listener.onAdLoaded(
            RewardVideoAd(loader.adPlacement, loader.adInfo, System.currentTimeMillis(), ad)
        )
    }

    override fun onRewardVideoCached() {
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
    }

}
