/*
 * Applies a loaded Lottie composition to the congrats dialog's water-baby view and plays it from
 * the start, pointing image lookup at the matching asset folder.
 */
package app.main.home

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.prinotec.waterpal.R

class WaterBabyAnimationCallback(
    private val dialog: CongratsDialog,
    private val animPath: String,
) : LottieListener<LottieComposition> {

    override fun onResult(composition: LottieComposition?) {
        // A null result leaves the view untouched, with no animation played.
        if (composition != null) {
            dialog.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).setComposition(composition)
            dialog.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).setProgress(0.0f)
            // animPath is the animation name, so images come from lottie/<name>/images beside the
            // JSON CongratsDialog loaded.
            dialog.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).setImageAssetsFolder("lottie/$animPath/images")
            dialog.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).playAnimation()
        }
    }
}
