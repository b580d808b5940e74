/*
 * Copies each frame's float value to the target's X and Y scale, so the view stays in proportion.
 */
package app.pet.ui

import android.animation.ValueAnimator
import android.view.View

class ScaleUpdateListener(private val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        target.scaleX = value
        target.scaleY = value
    }
}
