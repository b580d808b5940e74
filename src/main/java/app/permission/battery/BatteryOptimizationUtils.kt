/*
 * Holds helpers for the battery-optimization flow: a persistent counter stored under a fixed
 * KeyValueStore key, and the launching of other installed apps by package name through their
 * launch intents.
 */
package app.permission.battery

import android.content.Context
import androidx.annotation.NonNull
import app.report.ErrorReporter
import app.storage.KeyValueStore

object BatteryOptimizationUtils {

    /**
     * Read, add one, write back: a missing key reads as 0, so the first call stores 1 and the
     * second stores 2.
     */
    fun incrementRequestCount() {
        KeyValueStore.put(
            "MMKV_KEY_SHOWN_REQUEST_IGNORE_BATTERY_OPTIMIZATION_PERMISSION_COUNT",
            KeyValueStore.get(
                "MMKV_KEY_SHOWN_REQUEST_IGNORE_BATTERY_OPTIMIZATION_PERMISSION_COUNT",
                0
            ) + 1
        )
    }

    // Tries the ColorOS / OPPO security manager apps one after another
    fun openPowerManagerApp(context: Context) {
        try {
            startPackageLaunch(context, "com.coloros.phonemanager")
        } catch (e: Exception) {
            try {
                startPackageLaunch(context, "com.oppo.safe")
            } catch (e1: Exception) {
                try {
                    startPackageLaunch(context, "com.coloros.oppoguardelf")
                } catch (e2: Exception) {
                    startPackageLaunch(context, "com.coloros.safecenter")
                }
            }
        }
    }

    /**
     * Any exception from resolving or starting the launch intent goes to ErrorReporter and is
     * swallowed, so this method never throws to its caller.
     */
    fun startPackageLaunch(context: Context, @NonNull packageName: String) {
        try {
            context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
