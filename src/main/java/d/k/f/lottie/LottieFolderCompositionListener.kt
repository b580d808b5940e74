/*
 * Does the same steps as LottieCompositionListener, but with a caller-chosen image assets folder:
 * applies the composition, rewinds progress to 0, then sets that folder.
 */
package d.k.f.lottie

import com.prinotec.waterpal.common.view.LottieView

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.OnCompositionLoadedListener

class LottieFolderCompositionListener(private val lottieView: LottieView, private val assetsFolder: String?) : OnCompositionLoadedListener {

    override fun onCompositionLoaded(composition: LottieComposition?) {
        if (composition == null) {
            return
        }
        lottieView.lottieAnimationView?.setComposition(composition)
        lottieView.lottieAnimationView?.progress = 0f
        // A null assetsFolder falls back to "lottie", which gives the same result as
        // LottieCompositionListener.
        lottieView.lottieAnimationView?.setImageAssetsFolder(assetsFolder ?: "lottie")
    }
}
