/*
 * Finishes hiding the reminder setting view when its hide animation ends.
 */
package app.weight.setup.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.prinotec.waterpal.main.weight.view.WeightReminderSettingView

class HideReminderAnimatorListener(
    private val reminderView: WeightReminderSettingView,
    private val callback: (() -> Unit)?
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        reminderView.visibility = View.INVISIBLE
        // The callback runs before state becomes HIDED, so code it triggers still sees the earlier
        // state.
        callback?.invoke()
        reminderView.state = WeightReminderSettingView.Visibility.HIDED
    }
}
