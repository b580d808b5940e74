/*
 * Per-frame update for hiding the reminder view.
 */
package app.weight.setup.ui

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightReminderSettingView

class HideReminderUpdateListener(
    private val reminderView: WeightReminderSettingView,
    private val offset: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        animation.run {
            // The animator must emit Float values; at 0 the card sits in place over an opaque
            // background, and at 1 it is shifted by offset and the background is fully
            // transparent.
            val progress = animatedValue as Float
            reminderView.findViewById<ConstraintLayout>(R.id.editWeightCardLayout).translationY =
                progress * offset
            reminderView.findViewById<View>(R.id.backgroundView).alpha = 1 - progress
        }
    }
}
