/*
 * Bridges rewarded video SDK callbacks to the app's reward ad. onADLoad wraps loader.ad in a
 * RewardVideoAdWrapper and delivers it. Later events are forwarded to the wrapper's listener,
 * which stays null until the wrapper's show is called. Click and show events are also reported
 * through AdReporter, and a show records the show time in UnionAdStore.
 */
package ad.switchmap.banner

import android.app.Activity
import ad.loader.AdLoadListener
import app.ad.reward.RewardAd
import ad.device.id.AdReporter
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import java.lang.ref.WeakReference

class RewardVideoAdListener(
    private val loader: RewardVideoAdLoader,
    private val callback: AdLoadListener<RewardAd>,
) : RewardVideoADListener {

    private var ad: RewardVideoAdWrapper? = null

    override fun onADClick() {
        ad?.let {
            it.listener?.onAdClicked()
            AdReporter.reportClick(
                it.adInfo.adPlacementId,
                it.adInfo.adId,
                it.adInfo.adVendorType,
                it.adInfo.adPlacementType
            )
        }
    }

    override fun onADExpose() {
    }

    /**
     * The SDK's reward callback is passed on as onAdExposed, and the reward map is ignored.
     */
    override fun onReward(map: MutableMap<String, Any>?) {
        ad?.let {
            it.listener?.onAdExposed()
        }
    }

    override fun onADClose() {
        ad?.let {
            it.listener?.onAdClose()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onADLoad() {
        val videoAd = loader.ad
        if (videoAd == null) {
            callback.onAdLoadFailed("${loader.adPlacement} rewardVideoAD == null")
            return
        }
        val wrapper =
            RewardVideoAdWrapper(loader.adPlacement, loader.adInfo, System.currentTimeMillis(), videoAd, WeakReference(loader.context) as WeakReference<Activity>)
        ad = wrapper
        callback.onAdLoaded(wrapper)
    }

    override fun onVideoCached() {
    }

    override fun onADShow() {
        ad?.let {
            it.listener?.onAdViewed()
            UnionAdStore.recordShowTime(it.adPlacement)
            AdReporter.reportView(
                it.adInfo.adPlacementId,
                it.adInfo.adId,
                it.adInfo.adVendorType,
                it.adInfo.adPlacementType
            )
        }
    }

    override fun onVideoComplete() {
        ad?.let {
            it.listener?.onVideoComplete()
        }
    }

    override fun onError(adError: AdError?) {
        // The lambda builds the same message each time it is invoked, for both the load listener
        // and the show listener.
        val createErrorMsg = {
            "${loader.adPlacement} onNoAD, errorCode:${adError?.errorCode}, errorMsg:${adError?.errorMsg}"
        }
        // Clearing loader.ad means a later onADLoad from this loader reports the null failure
        // instead of wrapping the errored object.
        loader.ad = null
        // The load listener is told about the failure even if an ad was already delivered, so an
        // error during showing reaches both listeners.
        callback.onAdLoadFailed(createErrorMsg())
        ad?.let {
            val message = createErrorMsg()
            it.listener?.onAdFailed(message)
        }
    }
}
