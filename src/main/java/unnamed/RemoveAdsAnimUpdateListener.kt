/*
 * Animates the RemoveAdsActivity screen: kinds 0 to 2 scale the purchase button layout evenly on
 * both axes, and kind 3 slides the light sweep image horizontally. Each frame looks up the view by
 * id on the activity and writes the animator's Float value directly, so the animators must produce
 * Floats.
 */
package unnamed

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

class RemoveAdsAnimUpdateListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) = when (kind) {
        // Kinds 0, 1 and 2 run identical code, so the button's scale follows whichever of these
        // animators is running. A value of 1.0 gives its laid-out size, and 1.1 makes it 10
        // percent larger.
        0 -> {
            with(target as RemoveAdsActivity) {
                findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleX =
                    animator.animatedValue as Float
                findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleY =
                    animator.animatedValue as Float
            }
        }
        1 -> {
            with(target as RemoveAdsActivity) {
                findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleX =
                    animator.animatedValue as Float
                findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleY =
                    animator.animatedValue as Float
            }
        }
        2 -> {
            with(target as RemoveAdsActivity) {
                findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleX =
                    animator.animatedValue as Float
                findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleY =
                    animator.animatedValue as Float
            }
        }
        3 -> {
            with(target as RemoveAdsActivity) {
                val value = animator.animatedValue as Float
                // The value is an offset in pixels; 0 leaves the image at its laid-out position.
                findViewById<AppCompatImageView>(R.id.lightSweepImageView).translationX = value
            }
        }
        else -> throw NullPointerException()
    }
}
