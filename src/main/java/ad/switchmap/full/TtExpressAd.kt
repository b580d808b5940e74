/*
 * Wraps a loaded TTNativeExpressAd as an ExpressAd. show wires ExpressAdInteractionListener, and
 * the dislike callback when there is an activity, then renders. The rendered view is placed in the
 * container only when the render-success callback fires. destroy detaches the listener and frees
 * the SDK ad.
 */
package ad.switchmap.full

import android.app.Activity
import android.view.ViewGroup
import ad.manager.AdInfo
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class TtExpressAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadTime: Long,
    val expressAd: TTNativeExpressAd
) : ExpressAd(adPlacement, adInfo, loadTime) {

    companion object ExpressAdCompanion

    override fun show(container: ViewGroup, listener: ExpressAdListener, activity: Activity?) {
        // The listener must be set before render, because its render-success handler is what adds
        // the view to the container.
        expressAd.setExpressInteractionListener(ExpressAdInteractionListener(this, listener, container))
        // With no activity, no dislike callback is set, so picking dislike will not clear the
        // container.
        activity?.let {
            expressAd.setDislikeCallback(activity, ExpressAdDislikeCallback(this, container))
        }
        expressAd.render()
    }

    override fun destroy() {
        // Clearing the listener first stops later SDK callbacks from reaching the app listener or
        // the container.
        expressAd.setExpressInteractionListener(null)
        expressAd.destroy()
    }
}
