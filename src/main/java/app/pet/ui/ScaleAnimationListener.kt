/*
 * Sets the target view's X and Y scale to the same float on each frame, so it grows and shrinks
 * evenly.
 */
package app.pet.ui

import android.animation.ValueAnimator
import android.view.View

class ScaleAnimationListener(private val target: View) : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        target.scaleX = scale
        target.scaleY = scale
    }
}
