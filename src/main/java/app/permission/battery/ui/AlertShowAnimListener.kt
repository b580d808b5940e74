/*
 * Runs at the end of the alert show animation and sets the alert panel's alpha to exactly 1.
 */
package app.permission.battery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.RelativeLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class AlertShowAnimListener(
    val view: RequestIgnoreBatteryOptimizationPermissionView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Animator also calls onAnimationEnd after a cancel, so the panel ends fully opaque even
        // when the fade stops partway.
        view.findViewById<RelativeLayout>(R.id.alertView).alpha = 1f
    }
}
