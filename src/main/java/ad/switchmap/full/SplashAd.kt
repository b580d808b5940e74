/*
 * Wraps a loaded TT splash ad as the app's SplashAd. It shows the ad by putting the SDK's splash
 * view into a container, with an interaction callback attached.
 */
package ad.switchmap.full

import android.view.ViewGroup
import ad.manager.AdInfo
import app.ad.splash.SplashAdListener
import com.bytedance.sdk.openadsdk.TTSplashAd

class SplashAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long,
  splashAd: TTSplashAd) :
    app.ad.splash.SplashAd(adPlacement, adInfo, loadedTime) {
    val splashAd: TTSplashAd
    
    init {
        this.splashAd = splashAd
        
    }

    override fun show(container: ViewGroup, listener: SplashAdListener) {
        // The listener is set before the view is added, so show and click events reach
        // SplashAdInteractionCallback. The container's previous children are removed first.
        splashAd.setSplashInteractionListener(SplashAdInteractionCallback(this, listener))
        container.removeAllViews()
        container.addView(splashAd.splashView)
    }
}
