/*
 * Applies animator frames to views of GenerateHydratePlanActivity, with kind choosing a stage.
 * Kind 0 fades the generating layout. Kind 1 fades the plan info layout together with the skip
 * text and two images. Kind 2 slides the finished layout while fading it in. The target must be
 * that activity, and other kinds throw NullPointerException.
 */
package unnamed

import android.animation.ValueAnimator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.GenerateHydratePlanActivity

class GenerateHydratePlanAnimUpdateListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) = when (kind) {
        0 -> {
            with(target as GenerateHydratePlanActivity) {
                findViewById<LinearLayout>(R.id.generatingHydratePlanLayout).alpha =
                    animator.animatedValue as Float
            }
        }
        1 -> {
            with(target as GenerateHydratePlanActivity) {
                val value = animator.animatedValue as Float
                findViewById<ConstraintLayout>(R.id.generateHydratePlanInfoLayout).alpha = value
                findViewById<AppCompatTextView>(R.id.skipTextView).alpha = value
                findViewById<AppCompatImageView>(R.id.topBgImageView).alpha = value
                findViewById<AppCompatImageView>(R.id.cardBlurImageView).alpha = value
            }
        }
        // translationY takes the animator's value in pixels, while alpha follows animatedFraction
        // instead. This makes opacity run from 0 at the start to 1 at the end whatever the value
        // range; with a linear interpolator, halfway through the alpha is 0.5.
        2 -> {
            with(target as GenerateHydratePlanActivity) {
                val value = animator.animatedValue as Float
                findViewById<LinearLayout>(R.id.generateHydratePlanFinishedLayout).translationY =
                    value
                findViewById<LinearLayout>(R.id.generateHydratePlanFinishedLayout).alpha =
                    animator.animatedFraction
            }
        }
        else -> throw NullPointerException()
    }
}
