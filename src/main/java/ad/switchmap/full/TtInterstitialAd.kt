/*
 * Wraps a loaded TTNativeExpressAd as an InterstitialAd; destroy detaches the interaction listener
 * first, then frees the SDK ad.
 */
package ad.switchmap.full

import ad.manager.AdInfo
import app.ad.interstitial.InterstitialAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class TtInterstitialAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadTime: Long,
    val interstitialAd: TTNativeExpressAd
) : InterstitialAd(adPlacement, adInfo, loadTime) {

    override fun destroy() {
        interstitialAd.setExpressInteractionListener(null)
        interstitialAd.destroy()
    }
}
