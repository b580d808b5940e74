/*
 * Handles a click on one of the battery permission dialog's two buttons, chosen by id. Id 0 only
 * dismisses the dialog. Id 1 first asks the system to exempt the app from battery optimization
 * when that applies, then dismisses. Any other id throws NullPointerException.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.view.View
import app.permission.battery.ui.BatteryPermissionDialog

class BatteryOptimizationDialogClickListener(val id:Int, val owner:Any) : View.OnClickListener {
  override fun onClick(v: View?) {
    when(id)  {
      0 -> {
        owner as BatteryPermissionDialog
        owner.dismiss()
        return
      }
      1 -> {
        owner as BatteryPermissionDialog
        var context : Context = owner.getContext()
        var packageName : String
        // Below API 23 (M) no exemption request is made, and the dialog is simply dismissed.
        when(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
          true -> {
            packageName = context.getPackageName()
            var powerMgr  = context.getSystemService("power") as PowerManager
            // The request screen opens only while the app is not yet exempt, so a click after the
            // exemption is granted just dismisses the dialog.
            when(!powerMgr.isIgnoringBatteryOptimizations(packageName))  {
              true -> {
                var intent  = Intent()
                intent.action = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                var packageNameUri  = Uri.parse("package:" + packageName)
                intent.data = packageNameUri
                context.startActivity(intent)
              }
              false -> {}
            }

          }
          false -> {}
        }

        owner.dismiss()
        return
      }

      else -> {
        throw NullPointerException()
      }
    }
  }
}
