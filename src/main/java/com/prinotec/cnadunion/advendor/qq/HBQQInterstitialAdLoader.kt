/*
 * Loads a QQ unified interstitial and hands an HBQQInterstitialAd to the load listener. loadAd
 * first checks that the SDK is initialised and that the context is an Activity, and fails fast
 * through the listener if not. It then builds the SDK ad with an anonymous listener, applies the
 * video settings and starts the load. That anonymous listener creates the wrapper when the ad is
 * received. It then routes open, click and close events to the wrapper, which forwards them to
 * whoever called show.
 */
package com.prinotec.cnadunion.advendor.qq

import android.app.Activity
import android.content.Context

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

import java.lang.ref.WeakReference

class HBQQInterstitialAdLoader(context: Context, adPlacement: String, adInfo: AdInfo)
    : HBBaseAdLoader<HBInterstitialAd>(context, adPlacement, adInfo) {

    private companion object {
        const val TAG = "HBQQInterAdLoader"
    }

    /**
     * Holds the most recent request. Each loadAd call overwrites it, and it is only read during
     * that call's setup.
     */
    private var unifiedInterstitialAD: UnifiedInterstitialAD? = null

    override fun loadAd(listener: HBAdLoadListener<HBInterstitialAd>, params: HBAdParams?) {
        if (false == HBQQAdHelper.inited) {
            listener.onFailed("$adPlacement not init")
            return
        }

        if (context !is Activity) {
            listener.onFailed("$adPlacement context !is Activity")
            return
        }

        // Declared before the constructor call so the anonymous listener can capture this variable
        // and later read the assigned ad from it.
        var requestAD: UnifiedInterstitialAD? = null
        requestAD = UnifiedInterstitialAD(context as Activity, adInfo.adId,
                object: UnifiedInterstitialADListener {
                    // This stays null until onADReceive, so open, click or close events that come
                    // earlier are ignored.
                    var interstitialAd: HBQQInterstitialAd? = null
                    // A no-fill or error is only reported to the load listener. No wrapper exists
                    // yet to notify.
                    override fun onNoAD(adError: AdError?) {
                        listener.onFailed("$TAG onNoAD, errorCode:${adError?.errorCode}, errorMsg:${adError?.errorMsg}")
                    }
                    override fun onADReceive() {
                        // requestAD is assigned only after the constructor returns, so
                        // this guards a receive arriving before that assignment.
                        if (requestAD == null) {
                            listener.onFailed("$adPlacement unifiedInterstitialAD == null")
                        } else {
                            // The creation time is the moment the ad was received, not when loadAd
                            // was called. The wrapper keeps only a weak reference to the activity.
                            interstitialAd = HBQQInterstitialAd(adPlacement, adInfo, System.currentTimeMillis(),
                                    requestAD!!, WeakReference(context as Activity))
                            listener.onSucceed(interstitialAd!!)
                        }
                    }
                    // An open counts as the view. onADExposure below is ignored, so views are
                    // reported once, from this callback.
                    override fun onADOpened() {
                        interstitialAd?.onAdViewed()
                    }
                    override fun onADExposure() {
                    }
                    override fun onADClicked() {
                        interstitialAd?.onAdClicked()
                    }
                    override fun onADLeftApplication() {
                    }
                    override fun onADClosed() {
                        interstitialAd?.onAdClosed()
                    }
                    override fun onVideoCached() {
                    }
                })
        unifiedInterstitialAD = requestAD

        // These settings are applied after the ad is built and before loadAD, so they are in place
        // for this request.
        unifiedInterstitialAD?.setVideoOption(VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false).build())
        // The allowed video duration for this request is bounded between 0 and 60.
        unifiedInterstitialAD?.setMinVideoDuration(0)
        unifiedInterstitialAD?.setMaxVideoDuration(60)
        unifiedInterstitialAD?.setVideoPlayPolicy(1)
        // Starts the asynchronous request. The result comes back only through the listener above,
        // as onADReceive or onNoAD.
        unifiedInterstitialAD?.loadAD()

    }
}
