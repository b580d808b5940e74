/*
 * Runs at the end of the content show animation and sets the content panel's alpha to exactly 1.
 */
package app.permission.battery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.RelativeLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class ContentShowAnimListener(
    val view: RequestIgnoreBatteryOptimizationPermissionView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Animator also calls onAnimationEnd after a cancel, so a cut-short fade still leaves the
        // panel fully opaque.
        view.findViewById<RelativeLayout>(R.id.contentView).alpha = 1f
    }
}
