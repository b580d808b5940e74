package app.core.drink.ui.home.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.prinotec.waterpal.main.home.view.CircleDrinkProgress

/**
 * When the bubble-making animation ends, lets the bubbles still on the ring rise for the same
 * duration without making new ones.
 */
class BubbleAnimatorListener(private val progressView: CircleDrinkProgress, private val duration: Long) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The animated value is unused; the animator only drives frames for duration ms.
        val riseAnimator = ValueAnimator.ofFloat(0f, 1f)
        riseAnimator.duration = duration
        riseAnimator.addUpdateListener {
            // Each frame moves the existing bubbles and redraws; no new bubbles are made here.
            progressView.moveBubbles()
            progressView.invalidate()
        }
        riseAnimator.start()
    }
}
