/*
 * Relays each animation end to the LottieView's listener after the adapter's default handling; a
 * null listener is skipped.
 */
package d.k.f.lottie

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.prinotec.waterpal.common.view.LottieView

class LottieAnimationEndListener (private val lottieView: LottieView) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        lottieView.listener?.onAnimationEnd()
    }
}
