/*
 * Forwards a TtExpressAd's SDK interaction events to the app's ExpressAdListener and to
 * AdReporter. Clicks and shows go to the listener and are reported with the placement id, ad id,
 * vendor type and placement type from adInfo. A show also stores its time through ToutiaoAdHelper.
 * A render failure goes to onAdFailed, and a successful render puts the view into the container.
 */
package ad.switchmap.full

import android.view.View
import android.view.ViewGroup
import ad.device.id.AdReporter
import app.ad.express.ExpressAdListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class ExpressAdInteractionListener(
    val ad: TtExpressAd,
    val listener: ExpressAdListener,
    val container: ViewGroup
) : TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdClicked(view: View, type: Int) {
        val message = "${ad.adPlacement} onAdClicked"
        listener.onAdClicked()
        ad.adInfo.run {
            AdReporter.reportClick(adPlacementId, adId, adVendorType, adPlacementType)
        }
    }

    override fun onAdShow(view: View, type: Int) {
        val message = "${ad.adPlacement} onAdShow"
        listener.onAdViewed()
        ToutiaoAdHelper.recordShowTime(ad.adPlacement)
        ad.adInfo.run {
            AdReporter.reportView(adPlacementId, adId, adVendorType, adPlacementType)
        }
    }

    override fun onRenderFail(view: View, msg: String, type: Int) {
        val message = "${ad.adPlacement} onRenderFail msg:$msg, code:$type"
        listener.onAdFailed("${ad.adPlacement} onRenderFail msg:$msg, code:$type")
    }

    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        // Clearing first leaves the new view as the container's only child, even if another ad was
        // shown there before.
        container.removeAllViews()
        container.addView(view)
        val message = "${ad.adPlacement} onRenderSuccess width:$width, height:$height"
    }
}
