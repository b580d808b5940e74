/*
 * Receives the SDK's interstitial callbacks for one load started by InterstitialAdLoader. When the
 * ad arrives, it reads the SDK object held by the loader, wraps it with the loader's placement and
 * info, and delivers the wrapper to the load listener. Later click, close and open callbacks are
 * forwarded to that wrapper. Before onADReceive they do nothing, because loadedAd is still null.
 */
package ad.switchmap.banner

import ad.loader.AdLoadListener
import app.ad.interstitial.InterstitialAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import android.app.Activity
import java.lang.ref.WeakReference

class InterstitialAdListener(
    private val loader: InterstitialAdLoader,
    private val callback: AdLoadListener<InterstitialAd>,
) : UnifiedInterstitialADListener {

    /**
     * Set only in onADReceive and kept so that later SDK events reach the same wrapper that was
     * delivered to the caller.
     */
    private var loadedAd: UnionInterstitialAd? = null

    override fun onADClicked() {
        loadedAd?.onAdClicked()
    }

    override fun onADClosed() {
        loadedAd?.onAdClosed()
    }

    override fun onADExposure() {
    }

    override fun onADLeftApplication() {
    }

    /**
     * The SDK's open event is passed on as a view, while onADExposure is ignored.
     */
    override fun onADOpened() {
        loadedAd?.onAdViewed()
    }

    override fun onADReceive() {
        // InterstitialAdLoader assigns loader.ad before calling loadAD, so it is normally set
        // here. A null value is still reported as a load failure rather than being wrapped.
        val ad = loader.ad
        if (ad == null) {
            callback.onAdLoadFailed("${loader.adPlacement} unifiedInterstitialAD == null")
            return
        }
        val wrapper =
            UnionInterstitialAd(loader.adPlacement, loader.adInfo, System.currentTimeMillis(), ad, WeakReference(loader.context as Activity))
        loadedAd = wrapper
        callback.onAdLoaded(wrapper)
    }

    override fun onNoAD(adError: AdError?) {
        callback.onAdLoadFailed("HBQQInterAdLoader onNoAD, errorCode:${adError?.errorCode}, errorMsg:${adError?.errorMsg}")
    }

    override fun onRenderFail() {
    }

    override fun onRenderSuccess() {
    }

    override fun onVideoCached() {
    }
}
