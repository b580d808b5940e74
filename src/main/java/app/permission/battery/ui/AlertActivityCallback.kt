/*
 * Carries the alert activity so that listeners holding only the view can reach it through the
 * view's onButtonClickListener field and cast it back.
 */
package app.permission.battery.ui

import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionAlertActivity
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class AlertActivityCallback(val activity: RequestIgnoreBatteryOptimizationPermissionAlertActivity) :
    RequestIgnoreBatteryOptimizationPermissionView.OnButtonClickListener
