/*
 * Wraps a loaded UnifiedInterstitialAD as an InterstitialAd bound to the Activity it was loaded
 * for. It also serves as the listener for that ad's events. Viewed and clicked events are
 * forwarded to the current listener and reported, and viewed also records the show time. Closed is
 * only forwarded. destroy releases the SDK ad and clears the listener.
 */
package ad.switchmap.banner

import ad.manager.AdInfo
import app.ad.interstitial.InterstitialAd
import app.ad.interstitial.InterstitialAdListener
import ad.device.id.AdReporter
import android.app.Activity
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import java.lang.ref.WeakReference

class UnionInterstitialAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long,
    private val unifiedAd: UnifiedInterstitialAD,
    private val attachedActivityRef: WeakReference<Activity> // 使用的Activity作用域
) : InterstitialAd(adPlacement, adInfo, loadedTime), InterstitialAdListener
{
    var listener: InterstitialAdListener? = null

    override fun needsActivity() = true

    override fun getAttachedActivity(): Activity? = attachedActivityRef.get()

    override fun onAdViewed()
    {
        listener?.onAdViewed()
        UnionAdStore.recordShowTime(adPlacement)
        AdReporter.reportView(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun destroy()
    {
        // An exception from the SDK destroy is printed and swallowed, so the listener is still
        // cleared afterwards.
        try
        {
            unifiedAd.destroy()
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
        listener = null
    }

    override fun onAdClosed()
    {
        listener?.onAdClosed()
    }

    override fun onAdClicked()
    {
        listener?.onAdClicked()
        AdReporter.reportClick(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }
}
