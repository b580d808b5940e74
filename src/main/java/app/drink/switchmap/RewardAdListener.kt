package app.drink.switchmap

import ad.loader.AdLoadListener
import android.app.Activity
import app.ad.reward.RewardAd

/**
 * Load callback of a reward video for the given placement: a loaded ad is shown at once, and
 * [onReward] runs only when the video has been watched to the end.
 */
class RewardAdListener(
    private val activity: Activity,
    private val adPlacement: String,
    private val onReward: () -> Unit
) : AdLoadListener<RewardAd>, app.ad.reward.RewardAdListener {

    override fun onAdLoaded(ad: RewardAd) {
        // A finishing activity shows nothing, and the loaded ad is dropped.
        if (!activity.isFinishing) ad.show(this, activity)
    }

    override fun onAdViewed() {}
    override fun onAdFailed(msg: String) {}
    override fun onAdExposed() {}
    override fun onAdClicked() {}
    override fun onAdClose() {}
    /**
     * The reward is given only on completion; closing early or a failed load gives nothing.
     */
    override fun onVideoComplete() = onReward()
}
