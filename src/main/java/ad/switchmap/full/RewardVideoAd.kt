/*
 * Wraps a loaded TTRewardVideoAd as a RewardAd. show attaches a RewardVideoAdListener that links
 * this ad to the caller's listener, then starts playback in the given activity.
 */
package ad.switchmap.full

import android.app.Activity
import ad.manager.AdInfo
import app.ad.reward.RewardAd
import app.ad.reward.RewardAdListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class RewardVideoAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadTime: Long,
    val rewardVideoAd: TTRewardVideoAd
) : RewardAd(adPlacement, adInfo, loadTime, null) {

    companion object RewardVideoAdCompanion

    override fun show(listener: RewardAdListener, activity: Activity) {
        // The interaction listener is set before showing, so events from this show reach the
        // caller's listener.
        rewardVideoAd.setRewardAdInteractionListener(RewardVideoAdListener(this, listener))
        rewardVideoAd.showRewardVideoAd(activity)
    }

}
