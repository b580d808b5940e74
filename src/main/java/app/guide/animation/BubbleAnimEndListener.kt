/*
 * Runs when the animator it is attached to ends, and starts the bubble Lottie animation in the
 * activity reached through the plan host, passing -1 to playAnimation.
 */
package app.guide.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.guide.view.GeneratePlanProgressView
import app.guide.callbacks.GeneratePlanProgressListener

class BubbleAnimEndListener(
    val planHost: GeneratePlanProgressView.AnimationFinishListener
) : AnimatorListenerAdapter() {
    /**
     * The plan host must actually be a GeneratePlanProgressListener, or the cast below throws
     * ClassCastException.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        (planHost as GeneratePlanProgressListener).activity.findViewById<LottieView>(R.id.bubbleLottieView).playAnimation(-1)
    }
}
