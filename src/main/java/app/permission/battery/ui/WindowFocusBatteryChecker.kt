/*
 * Is registered after the grant button opens the system request. When the activity regains focus,
 * it checks whether the app is exempt from battery optimizations. It shows a toast only when the
 * app is exempt, and finishes the activity either way.
 */
package app.permission.battery.ui

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.widget.Toast
import app.base.AppContextHolder
import app.ui.WindowFocusListener

class WindowFocusBatteryChecker(val activity: AlertActivityCallback) : WindowFocusListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // The exemption check needs API 23, so older versions count as exempt and also get the
            // toast.
            val result = if (Build.VERSION.SDK_INT < 23) {
                true
            } else {
                val powerManager = AppContextHolder.get().getSystemService(Context.POWER_SERVICE) as PowerManager
                powerManager.isIgnoringBatteryOptimizations(AppContextHolder.get().packageName)
            }
            if (!result) {
                activity.activity.finish()
            } else {
                Toast.makeText(activity.activity, 2131886551, Toast.LENGTH_SHORT).show()
                activity.activity.finish()
            }
        }
    }
}
