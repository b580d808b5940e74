/*
 * Handles the grant button. On API 23 and above it opens the system request to ignore battery
 * optimizations, unless the app is already exempt. It then dismisses the view with false and
 * registers a WindowFocusBatteryChecker on the alert activity, which checks the result when focus
 * returns.
 */
package app.permission.battery.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class GrantPermissionClickListener(
    val view: RequestIgnoreBatteryOptimizationPermissionView,
    val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The isIgnoringBatteryOptimizations check and this settings action need API 23, so older
        // versions go straight to dismissal.
        if (Build.VERSION.SDK_INT >= 23) {
            val packageName = context.packageName
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent()
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // The package: URI names this app, so the system request applies to it.
                intent.data = Uri.parse("package:$packageName")
                context.startActivity(intent)
            }
        }
        view.dismiss(false)
        // The view's listener must be an AlertActivityCallback. Setting it to null afterwards
        // means a repeated click adds no second checker, although the view is still dismissed.
        if (view.onButtonClickListener != null) {
            val listener = view.onButtonClickListener as AlertActivityCallback
            listener.activity.windowFocusListeners.add(WindowFocusBatteryChecker(listener))
            view.onButtonClickListener = null
        }
    }
}
