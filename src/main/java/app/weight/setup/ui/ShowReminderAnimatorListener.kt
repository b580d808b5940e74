/*
 * Marks the reminder view as SHOWED once its show animation has finished; unlike the hide
 * listener, it leaves visibility untouched.
 */
package app.weight.setup.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.main.weight.view.WeightReminderSettingView

class ShowReminderAnimatorListener(private val reminderView: WeightReminderSettingView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        reminderView.state = WeightReminderSettingView.Visibility.SHOWED
    }
}
