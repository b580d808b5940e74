/*
 * Starts the permission view's Lottie animation, found by id in the alert activity, whenever that
 * activity gains window focus.
 */
package app.permission.battery.ui

import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionAlertActivity
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView
import app.ui.WindowFocusListener

class WindowFocusViewUpdater(val activity: RequestIgnoreBatteryOptimizationPermissionAlertActivity) : WindowFocusListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Focus can be gained many times, and each gain calls startLottieAnimation again; losing
        // focus does nothing here.
        if (hasFocus) {
            activity.findViewById<RequestIgnoreBatteryOptimizationPermissionView>(R.id.requestIgnoreBatteryOptimizationPermissionView).startLottieAnimation()
        }
    }
}
