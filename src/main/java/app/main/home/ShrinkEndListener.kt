/*
 * Chains the second half of the button press: when the shrink animator ends, it starts the given
 * zoom animator.
 */
package app.main.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

class ShrinkEndListener(private val owner: ButtonPressRunnable, private val zoomAnimator: ValueAnimator) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // The scale listener is attached only now, so the zoom animator does not touch the layout
        // before the shrink ends.
        zoomAnimator.addUpdateListener(owner.host.createScaleUpdateListener())
        zoomAnimator.duration = 100
        zoomAnimator.start()
    }
}
