/*
 * Applies an animator's current value as a uniform scale to the add-drink layout.
 */
package app.main.home

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.prinotec.waterpal.R

class ScaleUpdateListener(private val host: HomeFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast holds because every animator using this listener is built with ofFloat.
        val scale = animation.animatedValue as Float
        // The view is looked up on each frame, so nothing happens once the fragment view is gone.
        host.view?.findViewById<LinearLayout>(R.id.addDrinkLayout)?.scaleX = scale
        host.view?.findViewById<LinearLayout>(R.id.addDrinkLayout)?.scaleY = scale
    }
}
