/*
 * Empties the ad's container when the user picks a dislike option, which removes the rendered
 * express ad; cancel and show do nothing.
 */
package ad.switchmap.full

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

class ExpressAdDislikeCallback(expressAd: TtExpressAd, val container: ViewGroup) :
    TTAdDislike.DislikeInteractionCallback {

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        container.removeAllViews()
    }

    override fun onCancel() {}

    override fun onShow() {}

}
