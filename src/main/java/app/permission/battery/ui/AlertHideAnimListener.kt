/*
 * Runs at the end of the alert hide animation and sets the alert panel's alpha to exactly 0.
 */
package app.permission.battery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.RelativeLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class AlertHideAnimListener(
    val view: RequestIgnoreBatteryOptimizationPermissionView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Animator also calls onAnimationEnd after a cancel, so the panel ends fully transparent
        // even when the fade stops partway.
        view.findViewById<RelativeLayout>(R.id.alertView).alpha = 0f
    }
}
