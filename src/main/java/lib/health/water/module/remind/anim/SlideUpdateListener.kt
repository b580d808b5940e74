package lib.health.water.module.remind.anim

import android.animation.ValueAnimator
import com.prinotec.waterpal.module.remind.view.ScrollerLayout

/** ScrollerLayout.slideIn: moves the child with the animated offset. */
class SlideUpdateListener(private val layout: ScrollerLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Only child 0 moves. The animator must produce Ints (ofInt); a Float value throws
        // ClassCastException here.
        layout.getChildAt(0).translationY = (animation.animatedValue as Int).toFloat()
    }
}
