/*
 * Loads a reward video ad for an activity and shows it as soon as it loads, logging analytics
 * events at each step of its life. loadRewardVideoAd shows a loading toast, logs a load event,
 * then passes a load listener to HBRewardVideoAdManager. On success that listener calls show with
 * a second listener whose callbacks each log events, and only onRewardVerify runs the caller's
 * verifyListener. Every event label starts with rewardName, so events from different call sites
 * can be told apart. Most ad callbacks log twice: once under an "ad_" category named after the
 * ad's vendor and once under the shared "ad" category.
 */
package com.prinotec.waterpal.main

import android.app.Activity
import android.widget.Toast
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdManager
import com.prinotec.cnframework.analytics.HBAnalytics
import app.log.Logger

object RewardAdHelper {

    const val TAG = "RewardAdHelper"
    /**
     * 激励视频广告加载相关
     */
    fun loadRewardVideoAd(
        activity: Activity,
        verifyListener: () -> Unit,
        rewardName: String
    ) {
        // The toast is shown before loading starts, so the user sees it whether the load later
        // succeeds or fails.
        Toast.makeText(activity, "加载中，请稍等", Toast.LENGTH_SHORT).show()

        // The label is built from rewardName: rewardName "x" logs "x_load", and every later event
        // uses the same prefix with a different suffix.
        HBAnalytics.logEvent(activity, "ad", "reward_video", "${rewardName}_load")
        // There is no separate show step, because onSucceed calls show() directly; both listeners
        // capture the activity for toasts and logging.
        HBRewardVideoAdManager.loadAd(activity, "reward_video", object : HBAdLoadListener<HBRewardVideoAd> {
            override fun onSucceed(ad: HBRewardVideoAd) {
                Logger.debug(TAG, "RewardVideo onAdLoad")
                ad.show(object : HBRewardVideoAdListener {
                    override fun onAdViewed() {
                        Logger.debug(TAG, "RewardVideo onAdViewed")
                        // This is the only callback that logs a third event, a two-argument one
                        // under its own category, in addition to the vendor and generic pair
                        // below.
                        HBAnalytics.logEvent(activity, 
                                "reward_video_ad_viewed",
                                "reward_video_ad_viewed")
                        // The category joins "ad_" with the vendor name, so vendor name "v" gives
                        // "ad_v"; the generic "ad" event that follows records the same label
                        // across all vendors.
                        HBAnalytics.logEvent(activity, 
                                "ad_" + ad.adInfo.getAdVendorTypeName(),
                                "reward_video",
                                "${rewardName}_viewed")
                        HBAnalytics.logEvent(activity, 
                                "ad",
                                "reward_video",
                                "${rewardName}_viewed")
                    }

                    override fun onAdClose() {
                        Logger.debug(TAG, "RewardVideo onAdClose")
                        HBAnalytics.logEvent(activity, 
                                "ad_" + ad.adInfo.getAdVendorTypeName(),
                                "reward_video",
                                "${rewardName}_closed")
                        HBAnalytics.logEvent(activity, 
                                "ad",
                                "reward_video",
                                "${rewardName}_closed")
                    }

                    // A failure during playback shows a long toast and logs "_error" events, but
                    // it never calls verifyListener.
                    override fun onAdFailed(message: String) {
                        Logger.debug(TAG, "RewardVideo onAdFailed message:$message")
                        Toast.makeText(activity, "视频播放失败，请稍后重试。", Toast.LENGTH_LONG)
                            .show()
                        HBAnalytics.logEvent(activity, 
                                "ad_" + ad.adInfo.getAdVendorTypeName(),
                                "reward_video",
                                "${rewardName}_error")
                        HBAnalytics.logEvent(activity, 
                                "ad",
                                "reward_video",
                                "${rewardName}_error")
                    }

                    override fun onRewardVerify() {
                        Logger.debug(TAG, "RewardVideo onRewardVerify")
                        HBAnalytics.logEvent(activity, 
                                "ad_" + ad.adInfo.getAdVendorTypeName(),
                                "reward_video",
                                "${rewardName}_reward_verify")
                        HBAnalytics.logEvent(activity, 
                                "ad",
                                "reward_video",
                                "${rewardName}_reward_verify")
                        // verifyListener runs only here, after both reward_verify events are
                        // logged, so close, click or completion callbacks alone never grant the
                        // reward.
                        verifyListener.invoke()
                    }

                    override fun onVideoComplete() {
                        Logger.debug(TAG, "RewardVideo onVideoComplete")
                        HBAnalytics.logEvent(activity, 
                                "ad_" + ad.adInfo.getAdVendorTypeName(),
                                "reward_video",
                                "${rewardName}_completed")
                        HBAnalytics.logEvent(activity, 
                                "ad",
                                "reward_video",
                                "${rewardName}_completed")
                    }

                    override fun onAdClicked() {
                        Logger.debug(TAG, "RewardVideo onAdClicked")
                        HBAnalytics.logEvent(activity, 
                                "ad_" + ad.adInfo.getAdVendorTypeName(),
                                "reward_video",
                                "${rewardName}_clicked")
                        HBAnalytics.logEvent(activity, 
                                "ad",
                                "reward_video",
                                "${rewardName}_clicked")
                    }
                }, activity)
            }

            // A failed load has no ad object, so no vendor category is available and only the
            // generic "ad" event is logged, with the same "_error" suffix that playback failures
            // use.
            override fun onFailed(message: String) {
                Logger.debug(TAG, "RewardVideo onFailed message:$message")
                Toast.makeText(activity, "视频播放失败，请稍后重试", Toast.LENGTH_LONG)
                        .show()
                HBAnalytics.logEvent(activity, "ad", "reward_video", "${rewardName}_error")
            }
        })
    }
}
