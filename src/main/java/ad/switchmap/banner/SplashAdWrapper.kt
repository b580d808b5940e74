/*
 * Fetches and displays a splash ad in one step when shown. Each show call creates a new SDK
 * SplashAD and a new SplashAdEventListener bound to this wrapper and the caller's listener.
 */
package ad.switchmap.banner

import android.content.Context
import android.view.ViewGroup
import ad.manager.AdInfo
import app.ad.splash.SplashAd
import app.ad.splash.SplashAdListener
import com.qq.e.ads.splash.SplashAD

class SplashAdWrapper(
    adPlacement: String, adInfo: AdInfo, loadedTime: Long, private val context: Context
) : SplashAd(adPlacement, adInfo, loadedTime) {

    override fun show(container: ViewGroup, listener: SplashAdListener) {
        // No SDK object is kept, so calling show twice makes two separate requests.
        SplashAD(
            context, adInfo.adId, SplashAdEventListener(this, listener), 3500
        ).fetchAndShowIn(container)
    }
}
