/*
 * Forwards a reward video's SDK events to the app's RewardAdListener. A show notifies onAdViewed,
 * records the show time through ToutiaoAdHelper and reports a view to AdReporter. A bar click
 * notifies onAdClicked and reports a click, using the ad's placement id, ad id, vendor type and
 * placement type. Close, completion and video errors are passed straight through.
 */
package ad.switchmap.full

import ad.device.id.AdReporter
import app.ad.reward.RewardAdListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class RewardVideoAdListener(
    val ad: RewardVideoAd,
    val listener: RewardAdListener
) : TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {
        val message = "${ad.adPlacement} onAdShow"
        listener.onAdViewed()
        // Stores the time under this ad's placement so the last show per placement is kept in
        // MMKV.
        ToutiaoAdHelper.recordShowTime(ad.adPlacement)
        ad.adInfo.run {
            AdReporter.reportView(adPlacementId, adId, adVendorType, adPlacementType)
        }
    }

    override fun onAdVideoBarClick() {
        val message = "${ad.adPlacement} onAdVideoBarClick"
        listener.onAdClicked()
        ad.adInfo.run {
            AdReporter.reportClick(adPlacementId, adId, adVendorType, adPlacementType)
        }
    }

    override fun onAdClose() {
        val message = "${ad.adPlacement} onAdClose"
        listener.onAdClose()
    }

    override fun onVideoComplete() {
        val message = "${ad.adPlacement} onVideoComplete"
        listener.onVideoComplete()
    }

    override fun onVideoError() {
        val message = "${ad.adPlacement} onVideoError"
        // The failure text includes the placement so the listener can tell which ad failed.
        listener.onAdFailed("HBTTRewardVideoAd ${ad.adPlacement} onVideoError")
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        val message = "${ad.adPlacement} onRewardVerify"
        // Every verify callback counts as an exposure: rewardVerify, amount, name and error values
        // are not checked.
        listener.onAdExposed()
    }

    override fun onSkippedVideo() {
        // A skip is not forwarded to the listener.
        val message = "${ad.adPlacement} onSkippedVideo"
    }

}
