package lib.health.water.module.remind.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.module.remind.view.ScrollerLayout

/** ScrollerLayout.slideIn: once the child is in place it may be swiped away. */
class SlideAnimatorListener(private val layout: ScrollerLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Swipe stays off during the slide. onAnimationEnd also follows a cancel, so swipe comes
        // back then too.
        ScrollerLayout.setSwipeEnabled(layout, true)
    }
}
