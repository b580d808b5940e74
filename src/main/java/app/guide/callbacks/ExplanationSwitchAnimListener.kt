/*
 * Cross-slides two guide pages on each animator frame. At value 0 the plan page is in place and
 * opaque, while the notification page sits offset to the right and is transparent. At 1 they have
 * swapped, and the next-time button has faded in. For example, with offset 100 and value 0.5, both
 * pages are 50 px off centre at alpha 0.5.
 */
package app.guide.callbacks

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class ExplanationSwitchAnimListener(val activity: ExplanationGuideActivity, val offset: Float) :
        ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val value = animation.animatedValue as Float
        activity.findViewById<ConstraintLayout>(R.id.hydratePlanContentView).translationX = (-offset) * value
        activity.findViewById<ConstraintLayout>(R.id.hydratePlanContentView).alpha = 1 - value

        activity.findViewById<ConstraintLayout>(R.id.notificationAndCoinContentView).translationX = offset * (1 - value)
        activity.findViewById<ConstraintLayout>(R.id.notificationAndCoinContentView).alpha = value

        activity.findViewById<AppCompatButton>(R.id.nextTimeButton).alpha = value
    }
}
