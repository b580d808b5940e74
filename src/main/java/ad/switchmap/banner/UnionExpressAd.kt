/*
 * Wraps one loaded NativeExpressADView as an ExpressAd bound to the Activity it was loaded for.
 * show renders the view into the container only for that Activity and keeps the caller's listener.
 * Later viewed, failed and clicked callbacks reach that listener. Viewed also records the show
 * time and reports the view, and clicked reports the click. destroy releases the view and drops
 * the listener, so later callbacks do nothing.
 */
package ad.switchmap.banner

import ad.manager.AdInfo
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdListener
import ad.device.id.AdReporter
import android.app.Activity
import android.view.ViewGroup
import com.qq.e.ads.nativ.NativeExpressADView
import java.lang.ref.WeakReference

class UnionExpressAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long,
    val nativeAd: NativeExpressADView,
    private val attachedActivityRef: WeakReference<Activity> // 使用的Activity作用域
) : ExpressAd(adPlacement, adInfo, loadedTime), ExpressAdListener
{
    var listener: ExpressAdListener? = null

    override fun needsActivity() = true

    override fun getAttachedActivity(): Activity? = attachedActivityRef.get()

    override fun show(container: ViewGroup, listener: ExpressAdListener, activity: Activity?)
    {
        // The check compares by identity, so any other Activity fails the show. Once the weak
        // reference is cleared, only a null activity gets past it.
        if (activity !== attachedActivityRef.get())
        {
            listener.onAdFailed("HBQQExpressAd $adPlacement activity !== attachedActivity")
            return
        }
        this.listener = listener
        // Clearing the container first means a reused container never holds an earlier ad view
        // next to this one.
        container.removeAllViews()
        container.addView(nativeAd) // 添加到容器里
        nativeAd.render()
    }

    override fun destroy()
    {
        nativeAd.destroy()
        listener = null
    }

    override fun onAdViewed()
    {
        listener?.onAdViewed()
        UnionAdStore.recordShowTime(adPlacement)
        AdReporter.reportView(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun onAdFailed(message: String)
    {
        listener?.onAdFailed("HBQQExpressAd $adPlacement onAdFailed message:$message")
    }

    override fun onAdClicked()
    {
        listener?.onAdClicked()
        AdReporter.reportClick(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }
}
