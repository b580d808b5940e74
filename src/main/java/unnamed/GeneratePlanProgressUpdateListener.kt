/*
 * Forwards animator frames to a GeneratePlanProgressView: kind 0 sets progress, kind 1 lifts the
 * view upward, and kind 2 uncovers it by moving the mask's top edge.
 */
package unnamed

import android.animation.ValueAnimator
import com.prinotec.waterpal.module.guide.view.GeneratePlanProgressView

class GeneratePlanProgressUpdateListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) = when (kind) {
        0 -> {
            with(target as GeneratePlanProgressView) {

                val value = animator.animatedValue as Float
                setProgress(value)
                invalidate()
            }
        }
        1 -> {
            with(target as GeneratePlanProgressView) {
                translationY = -(animator.animatedValue as Float)
            }
        }
        2 -> {
            with(target as GeneratePlanProgressView) {
                // A value of 0 puts the mask top at maskViewHeight, and a value equal to
                // maskViewHeight moves it to 0. invalidate then redraws with the new bounds.
                maskBounds.top = maskViewHeight - (animator.animatedValue as Float)
                invalidate()
            }
        }
        else -> throw NullPointerException()
    }
}
