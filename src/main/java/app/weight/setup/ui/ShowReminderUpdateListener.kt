/*
 * Drives each frame of the reminder view's show animation, the reverse of the hide update.
 */
package app.weight.setup.ui

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightReminderSettingView

class ShowReminderUpdateListener(
    private val reminderView: WeightReminderSettingView,
    private val offset: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        animation.run {
            val progress = animatedValue as Float
            val contentLayout =
                reminderView.findViewById<ConstraintLayout>(R.id.editWeightCardLayout)
            // Progress 0 places the card offset away over a transparent background; progress 1
            // brings the card to its resting position at full background alpha.
            contentLayout.translationY = (1 - progress) * offset
            reminderView.findViewById<View>(R.id.backgroundView).alpha = progress
        }
    }
}
