/*
 * Applies a loaded Lottie composition to the LottieView's animation view, rewinds progress to 0
 * and sets the image assets folder to "lottie".
 */
package d.k.f.lottie

import com.prinotec.waterpal.common.view.LottieView

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.OnCompositionLoadedListener

class LottieCompositionListener(private val lottieView: LottieView) : OnCompositionLoadedListener {

    override fun onCompositionLoaded(composition: LottieComposition?) {
        // A null composition or a null animation view leaves the view unchanged.
        if (composition == null) {
            return
        }
        lottieView.lottieAnimationView?.setComposition(composition)
        lottieView.lottieAnimationView?.progress = 0f
        lottieView.lottieAnimationView?.setImageAssetsFolder("lottie")
    }
}
