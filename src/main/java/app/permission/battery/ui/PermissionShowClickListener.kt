/*
 * Handles a click by dismissing the permission view with true, where the grant button passes
 * false.
 */
package app.permission.battery.ui

import android.view.View
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class PermissionShowClickListener(val view: RequestIgnoreBatteryOptimizationPermissionView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        view.dismiss(true)
    }
}
