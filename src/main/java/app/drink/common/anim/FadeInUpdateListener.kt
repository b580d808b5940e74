package app.drink.common.anim

import android.animation.ValueAnimator
import android.view.View

/** Sets the animated value (0 to 1) as the alpha of each view. */
class FadeInUpdateListener(private val views: Array<View>) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs a float animator such as ofFloat; any other value type throws.
        val alpha = animation.animatedValue as Float
        views.forEach { it.alpha = alpha }
    }
}
