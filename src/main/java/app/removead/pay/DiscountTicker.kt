/*
 * Reacts to each countdown tick by switching the purchase page between its discount look and its
 * normal look. While time remains for an eligible member, it rebinds the first price row and shows
 * the animated character and tips bubble. At zero, or for excluded members, it hides both, rebinds
 * every price row and reloads the VIP info.
 */
package app.removead.pay

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.user.UserManager
import com.airbnb.lottie.LottieAnimationView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.airbnb.lottie.LottieCompositionFactory

class DiscountTicker(private val activity: RemoveAdsActivity) : CountDownListener {
    override fun onTick(milliseconds: Long) {
        // members of type 4 get no discount countdown
        if (milliseconds > 0 && UserManager.userMeta.memberType != 4) {
            // Only the first price row is rebound on each tick. The other rows keep their content
            // until the countdown ends.
            activity.findViewById<RecyclerView>(R.id.vipPriceRecyclerView).adapter?.notifyItemChanged(0)
            // Ticks that arrive while the animation is playing stop here, so the composition is
            // loaded again only after the animation has stopped.
            if (activity.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).isAnimating) {
                return
            }
            val animName = "waterbaby_discount"
            LottieCompositionFactory.fromAsset(
                activity,
                "lottie/${animName}/${animName}.json"
            ).addListener { composition ->
                val animView = activity.findViewById<LottieAnimationView>(R.id.waterBabyAnimView)
                animView.imageAssetsFolder = "lottie/${animName}/images"
                animView.setComposition(composition)
                animView.playAnimation()
            }
            // The view is shown right away, but the animation starts only when the asset finishes
            // loading in the listener above.
            activity.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.discountTipsBubbleLayout).visibility = View.VISIBLE
        } else {
            activity.findViewById<RecyclerView>(R.id.vipPriceRecyclerView).adapter?.notifyDataSetChanged()
            activity.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).cancelAnimation()
            activity.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).visibility = View.INVISIBLE
            activity.findViewById<LinearLayout>(R.id.discountTipsBubbleLayout).visibility = View.INVISIBLE
            // Reached on the final tick and also on every tick for excluded members, so the VIP
            // info can be reloaded more than once.
            activity.loadVipInfo()
        }
    }
}
