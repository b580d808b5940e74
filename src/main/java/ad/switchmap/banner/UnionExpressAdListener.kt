/*
 * Receives the SDK callbacks for one express ad request and turns them into a load result and ad
 * events. onADLoaded keeps the highest-eCPM view, wraps it in a UnionExpressAd, stores it and
 * passes it to the load listener. Later click and render callbacks go to that wrapper's listener,
 * and clicks and renders are also reported. Callbacks that come before a successful load find no
 * wrapper and do nothing.
 */
package ad.switchmap.banner

import ad.loader.AdLoadListener
import app.ad.express.ExpressAd
import ad.device.id.AdReporter
import android.app.Activity
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import java.lang.ref.WeakReference

class UnionExpressAdListener(
    val owner: UnionExpressAdLoader,
    val listener: AdLoadListener<ExpressAd>
) : NativeExpressAD.NativeExpressADListener
{
    // Set only in onADLoaded, so it stays null after a failed load.
    private var ad: UnionExpressAd? = null
    override fun onADClicked(view: NativeExpressADView?)
    {
        // The view argument is ignored. Every click is credited to the one stored wrapper.
        ad?.let {
            it.listener?.onAdClicked()
            AdReporter.reportClick(it.adInfo.adPlacementId, it.adInfo.adId, it.adInfo.adVendorType, it.adInfo.adPlacementType)
        }
    }

    override fun onADCloseOverlay(view: NativeExpressADView?)
    {
    }

    override fun onADClosed(view: NativeExpressADView?)
    {
    }

    override fun onADExposure(view: NativeExpressADView?)
    {
    }

    override fun onADLeftApplication(view: NativeExpressADView?)
    {
    }

    override fun onADLoaded(adList: MutableList<NativeExpressADView>?)
    {
        if (adList.isNullOrEmpty())
        {
            listener.onAdLoadFailed("HBQQExpressAdLoader adList.isNullOrEmpty()")
            return
        }
        // The in-place sort puts the highest eCPM first. For example, views at 30 and 80 become
        // [80, 30], and first() then takes the 80 view.
        if (adList.size > 1)
        {
            adList.sortWith(ExpressAdPriceComparator<NativeExpressADView>())
        }
        // 加载时已确认 context 为 Activity
        ad = UnionExpressAd(owner.adPlacement, owner.adInfo, System.currentTimeMillis(), adList.first(), WeakReference(owner.context as Activity))
        // The line above assigns ad, so it is non-null at this point.
        listener.onAdLoaded(ad!!)
    }

    override fun onADOpenOverlay(view: NativeExpressADView?)
    {
    }

    override fun onNoAD(error: AdError?)
    {
        listener.onAdLoadFailed("HBQQExpressAdLoader onNoAD, errorCode:${error?.errorCode}, errorMsg:${error?.errorMsg}")
    }

    override fun onRenderFail(view: NativeExpressADView?)
    {
        // The failure message is built here and sent straight to the shown ad's listener, prefixed
        // as the wrapper's own onAdFailed does.
        ad?.let { ad ->
            val message = "${owner.adPlacement} onRenderFail"
            ad.listener?.onAdFailed("HBQQExpressAd ${ad.adPlacement} onAdFailed message:$message")
        }
    }

    // A successful render counts as the view. It notifies the listener, records the show time and
    // reports the view.
    override fun onRenderSuccess(view: NativeExpressADView?)
    {
        ad?.let { ad ->
            ad.listener?.onAdViewed()
            UnionAdStore.recordShowTime(ad.adPlacement)
            AdReporter.reportView(ad.adInfo.adPlacementId, ad.adInfo.adId, ad.adInfo.adVendorType, ad.adInfo.adPlacementType)
        }
    }
}
