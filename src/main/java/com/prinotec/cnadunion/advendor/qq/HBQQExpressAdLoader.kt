/*
 * Requests QQ native express ads for a placement and delivers the best one as an HBQQExpressAd.
 * Loading needs an initialized SDK and an Activity context; if either is missing, the listener
 * fails at once. One anonymous SDK listener serves two phases. First, onADLoaded or onNoAD answers
 * the load request. Later, render and click callbacks are passed to the HBQQExpressAd it created,
 * which hands them to the display listener.
 */
package com.prinotec.cnadunion.advendor.qq

import android.app.Activity
import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import java.lang.ref.WeakReference

class HBQQExpressAdLoader(
    context: Context,
    adPlacement: String,
    adInfo: AdInfo
) : HBBaseAdLoader<HBExpressAd>(context, adPlacement, adInfo) {

    companion object {
        private const val TAG = "HBQQExpressAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBExpressAd>, params: HBAdParams?) {
        "$adPlacement".logI(TAG)
        if (!HBQQAdHelper.inited) {
            "$adPlacement not init".logE(TAG)
            listener.onFailed("$adPlacement not init")
            return
        }
        if (context !is Activity) {
            "$adPlacement context !is Activity".logE(TAG)
            listener.onFailed("$adPlacement context !is Activity")
            return
        }
        val adListener = object : NativeExpressAD.NativeExpressADListener {
            // Stays null until onADLoaded succeeds, so the safe calls drop any render or click
            // callback that comes earlier.
            private var expressAD: HBQQExpressAd? = null
            override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
                adPlacement.logD(TAG)
                // A null or empty list counts as a load failure.
                if (adList.isNullOrEmpty()) {
                    listener.onFailed("HBQQExpressAdLoader adList.isNullOrEmpty()")
                    return
                }
                // Highest eCPM first, so the best-paying ad is used
                if (adList.size > 1) {
                    // For example, ecpm values 50, 120 and 80 become 120, 80, 50, so first picks
                    // the 120 ad; with a single ad the sort is skipped.
                    adList.sortByDescending {
                        it.boundData.ecpm
                    }
                }
                // Only the first view is wrapped, along with a weak reference to the loading
                // activity that HBQQExpressAd later compares with the activity passed to show.
                val ad = HBQQExpressAd(
                    adPlacement,
                    adInfo,
                    System.currentTimeMillis(),
                    adList.first(),
                    WeakReference(context)
                )
                expressAD = ad
                listener.onSucceed(ad)
            }

            override fun onRenderSuccess(nativeExpressADView: NativeExpressADView?) {
                adPlacement.logD(TAG)
                // Here a successful render counts as viewed, while onADExposure only logs.
                expressAD?.onAdViewed()
            }

            override fun onADExposure(nativeExpressADView: NativeExpressADView?) {
                adPlacement.logD(TAG)
            }

            override fun onADClicked(nativeExpressADView: NativeExpressADView?) {
                adPlacement.logD(TAG)
                expressAD?.onAdClicked()
            }

            override fun onADClosed(nativeExpressADView: NativeExpressADView?) {
                adPlacement.logD(TAG)
            }

            override fun onRenderFail(nativeExpressADView: NativeExpressADView?) {
                adPlacement.logD(TAG)
                // A render failure goes to the ad's display listener, because the load listener
                // has already received onSucceed.
                expressAD?.onAdFailed("$adPlacement onRenderFail")
            }

            override fun onNoAD(err: AdError?) {
                "$adPlacement onNoAD, errorCode:${err?.errorCode}, errorMsg:${err?.errorMsg}".logD(TAG)
                // No fill goes to the load listener because no HBQQExpressAd exists yet.
                listener.onFailed("HBQQExpressAdLoader onNoAD, errorCode:${err?.errorCode}, errorMsg:${err?.errorMsg}")
            }

            override fun onADLeftApplication(nativeExpressADView: NativeExpressADView?) {
                adPlacement.logD(TAG)
            }

            override fun onADOpenOverlay(nativeExpressADView: NativeExpressADView?) {
                adPlacement.logD(TAG)
            }

            override fun onADCloseOverlay(nativeExpressADView: NativeExpressADView?) {
                adPlacement.logD(TAG)
            }

        }
        // The ad spans the full width and the SDK picks its height.
        val adSize = ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)
        val expressAD = NativeExpressAD(context, adSize, adInfo.adId, adListener)
        // Video starts muted in the feed but plays with sound on the detail page.
        expressAD.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .build()
        )
        expressAD.setMinVideoDuration(0)
        expressAD.setMaxVideoDuration(60)
        expressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO)
        // The result comes back through adListener, not as a return value.
        expressAD.loadAD(1)
    }

}
