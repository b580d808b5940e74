/*
 * Loads and shows interstitial, rewarded video and video ads for a named placement, and logs each
 * step of an ad's life to analytics. Each show method asks its ad manager to load an ad, shows it
 * from the load listener, and calls the caller's callback once the ad is closed, fails to play or
 * fails to load. The interstitial and rewarded video ads are kept in shared singleton fields, and
 * the previous one is released when a new one arrives. The interstitial and video paths also
 * preload the next ad for the same placement when an ad ends.
 */
package com.prinotec.waterpal.main

import android.app.Activity
import android.widget.Toast
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAdListener
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAdManager
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdManager
import com.prinotec.cnadunion.adtype.video.HBVideoAd
import com.prinotec.cnadunion.adtype.video.HBVideoAdListener
import com.prinotec.cnadunion.adtype.video.HBVideoAdManager
import com.prinotec.cnframework.analytics.HBAnalytics
import app.log.Logger

/**
 * Singleton, so the stored ads outlive any single call and any single activity.
 */
object AdHelper {
    const val TAG = "AdHelper"
    /**
     * Holds the last rewarded video that loaded; it is released and replaced on the next
     * successful load.
     */
    private var rewardVideoAd: HBRewardVideoAd? = null
    /**
     * Holds the last interstitial that loaded, released and replaced the same way as the rewarded
     * video.
     */
    private var interstitialAd: HBInterstitialAd? = null

    /**
     * Logs a generic "load" event, then loads asynchronously; the listener runs only after the ad
     * is closed, fails to show, or fails to load, never right away.
     */
    fun showInterstitialAd(activity: Activity, adPlacement: String, listener: () -> Unit) {
        HBAnalytics.logEvent(activity, "ad",adPlacement,"load")
        HBInterstitialAdManager.loadAd(activity, adPlacement, object : HBAdLoadListener<HBInterstitialAd> {
            override fun onSucceed(ad: HBInterstitialAd) {
                // Releases the earlier interstitial before overwriting the field, so only one
                // loaded interstitial is held at a time.
                interstitialAd?.release()
                interstitialAd = ad

                interstitialAd?.show(object : HBInterstitialAdListener {
                    override fun onAdViewed() {
                        HBAnalytics.logEvent(activity, "interstitial_ad_viewed", "interstitial_ad_viewed")

                        // Each lifecycle step logs two events: one named "ad_" plus the vendor
                        // type name, and one named "ad"; for placement "home" and a close, the
                        // generic event is ("ad", "home", "closed").
                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "viewed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"viewed")
                    }

                    override fun onAdFailed(message: String) {
                        // Starts loading the next interstitial for this placement before handing
                        // control back, so a later call may have one ready.
                        HBInterstitialAdManager.preloadAd(activity, adPlacement)
                        listener.invoke()

                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "failed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"failed")
                    }

                    override fun onAdClicked() {
                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "clicked")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"clicked")
                    }

                    // Closing takes the same path as a show failure: preload, callback, then
                    // analytics.
                    override fun onAdClosed() {
                        HBInterstitialAdManager.preloadAd(activity, adPlacement)
                        listener.invoke()

                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "closed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"closed")
                    }

                }, activity)
            }

            // No ad object exists here, so only the generic "ad" event is logged and no
            // vendor-specific one.
            override fun onFailed(message: String) {
                HBInterstitialAdManager.preloadAd(activity, adPlacement)
                listener.invoke()

                HBAnalytics.logEvent(activity, "ad",adPlacement,"failed")
            }

        })
    }

    /**
     * Shows a short toast first, since loading can take a while; verifyListener runs when the
     * video closes or fails, and nothing here makes it wait for onRewardVerify.
     */
    fun showRewardVideoAd(activity: Activity, adPlacement: String, verifyListener: () -> Unit) {
        Toast.makeText(activity, "加载中，请稍等", Toast.LENGTH_SHORT).show()

        HBAnalytics.logEvent(activity, "ad",adPlacement,"load")
        HBRewardVideoAdManager.loadAd(activity, adPlacement, object : HBAdLoadListener<HBRewardVideoAd> {
            override fun onSucceed(ad: HBRewardVideoAd) {
                Logger.debug(TAG, "RewardVideo onAdLoad")
                rewardVideoAd?.release()
                rewardVideoAd = ad

                // These handlers read the vendor name from the rewardVideoAd field, not from the
                // ad parameter, so they use whichever ad the field holds when the callback fires;
                // a null field turns into the text "null" in the event name.
                rewardVideoAd?.show(object : HBRewardVideoAdListener {
                    override fun onVideoComplete() {
                        Logger.debug(TAG, "RewardVideo onVideoComplete")
                        HBAnalytics.logEvent(activity,"ad_" + rewardVideoAd?.adInfo?.getAdVendorTypeName(), adPlacement, "completed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"completed")
                    }

                    override fun onAdFailed(message: String) {
                        Logger.debug(TAG, "RewardVideo onAdFailed message:$message")
                        // The callback runs before the error toast and the analytics, so the
                        // caller continues even though the video did not play.
                        verifyListener.invoke()
                        Toast.makeText(activity, "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show()

                        HBAnalytics.logEvent(activity,"ad_" + rewardVideoAd?.adInfo?.getAdVendorTypeName(), adPlacement, "error")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"error")
                    }

                    override fun onAdClose() {
                        Logger.debug(TAG, "RewardVideo onAdClose")
                        verifyListener.invoke()

                        HBAnalytics.logEvent(activity,"ad_" + rewardVideoAd?.adInfo?.getAdVendorTypeName(), adPlacement, "closed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"closed")
                    }

                    override fun onAdClicked() {
                        Logger.debug(TAG, "RewardVideo onAdClicked")

                        HBAnalytics.logEvent(activity,"ad_" + rewardVideoAd?.adInfo?.getAdVendorTypeName(), adPlacement, "clicked")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"clicked")
                    }

                    override fun onAdViewed() {
                        Logger.debug(TAG, "RewardVideo onAdViewed")
                        HBAnalytics.logEvent(activity, "reward_video_ad_viewed", "reward_video_ad_viewed")

                        HBAnalytics.logEvent(activity,"ad_" + rewardVideoAd?.adInfo?.getAdVendorTypeName(), adPlacement, "viewed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"viewed")
                    }

                    // Only logs the verification; it does not call verifyListener, which runs
                    // later from onAdClose.
                    override fun onRewardVerify() {
                        Logger.debug(TAG, "RewardVideo onRewardVerify")

                        HBAnalytics.logEvent(activity,"ad_" + rewardVideoAd?.adInfo?.getAdVendorTypeName(), adPlacement, "reward_verify")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"reward_verify")
                    }
                }, activity)
            }


            // A load failure also invokes verifyListener, so the caller always gets control back,
            // even without a video.
            override fun onFailed(message: String) {
                Logger.debug(TAG, "RewardVideo onFailed message:$message")
                verifyListener.invoke()
                Toast.makeText(activity, "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show()

                HBAnalytics.logEvent(activity, "ad",adPlacement,"error")
            }
        })
    }

    /**
     * Unlike the other two paths, the loaded video ad is not stored in a field, so nothing here
     * releases it.
     */
    fun showVideoAd(activity: Activity, adPlacement: String, listener: () -> Unit) {
        HBAnalytics.logEvent(activity, "ad",adPlacement,"load")
        HBVideoAdManager.loadAd(activity, adPlacement, object : HBAdLoadListener<HBVideoAd> {
            override fun onSucceed(ad: HBVideoAd) {
                // The ad parameter is used directly for the vendor name, so every event in these
                // handlers refers to this ad.
                ad.show(object : HBVideoAdListener {
                    override fun onVideoComplete() {
                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "video_complete")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"video_complete")
                    }

                    override fun onAdFailed(message: String) {
                        HBVideoAdManager.preloadAd(activity, adPlacement)
                        listener.invoke()

                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "failed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"failed")
                    }

                    override fun onAdClose() {
                        HBVideoAdManager.preloadAd(activity, adPlacement)
                        listener.invoke()

                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "closed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"closed")
                    }

                    override fun onAdClicked() {
                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "clicked")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"clicked")
                    }

                    override fun onAdViewed() {
                        HBAnalytics.logEvent(activity, "video_ad_viewed", "video_ad_viewed")

                        HBAnalytics.logEvent(activity,"ad_" + ad.adInfo.getAdVendorTypeName(), adPlacement, "viewed")
                        HBAnalytics.logEvent(activity, "ad",adPlacement,"viewed")
                    }

                }, activity)
            }

            // Like the interstitial load failure: preload, callback, and a generic event with no
            // vendor name.
            override fun onFailed(message: String) {
                HBVideoAdManager.preloadAd(activity, adPlacement)
                listener.invoke()

                HBAnalytics.logEvent(activity, "ad",adPlacement,"failed")
            }

        })
    }
}
