/*
 * Starts the given ValueAnimator again whenever the animation it listens to ends; attached to that
 * same animator, it loops it.
 */
package app.guide.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

class RestartAnimatorListener(
    val animator: ValueAnimator
): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        animator.start()
    }

}
