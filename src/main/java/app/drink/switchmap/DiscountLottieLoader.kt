package app.drink.switchmap

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity

/** Plays the loaded discount-entrance animation (lottie/NAME/, images in lottie/NAME/images) in a loop. */
class DiscountLottieLoader(private val activity: MainActivity, private val name: String) : LottieListener<LottieComposition> {
    override fun onResult(composition: LottieComposition) {
        activity.findViewCached<LottieAnimationView>(R.id.discountEntranceLottieView).apply {
            // The image folder is set before the composition, whose image layers load from it.
            imageAssetsFolder = "lottie/$name/images"
            setComposition(composition)
            // Loops without end until the animation is stopped.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }
}
