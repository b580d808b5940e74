/*
 * Routes the FAQ screen's permission buttons, chosen by id, to the matching system or
 * device-vendor settings screen and records the choice. Most branches that open an auto-start or
 * external-start screen then set a flag in the shared multi-process MMKV store and log an
 * analytics event. Where launch failures are caught and reported, the flag is written even if no
 * screen opened. Id 5 closes the page and id 6 opens the remove-ads flow. Any other id throws
 * NullPointerException.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.widget.Toast
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.me.FAQActivity
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.tencent.mmkv.MMKV
import app.ui.ActivityIntent
import app.permission.battery.BatteryOptimizationUtils
import com.prinotec.waterpal.module.removead.IAPManager
import app.analytics.AnalyticsTracker
import app.report.ErrorReporter

class PermissionGuideClickListener(val id:Int, val owner:Any) : View.OnClickListener {
  override fun onClick(v: View?) {
    when(id)  {
      // Ids 0 and 1 open the same vendor auto-start component. They differ only in the flag and
      // the analytics label they record.
      0 -> {
        owner as FAQActivity
        try {
          var intent  = Intent()
          intent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          owner.startActivity(intent)
        } catch (e: Exception) {
          // If the component does not exist on this device, startActivity throws
          // ActivityNotFoundException. The error is reported here instead of crashing the click,
          // and the flag below is still set.
          ErrorReporter.report(e)
        }

        // Every flag branch reopens the store by this same ID in multi-process mode, so all of
        // them read and write one shared file that other processes of the app can also see.
        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_AUTO_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "auto_start", "enable_button_clicked")
        return
      }
      1 -> {
        owner as FAQActivity
        try {
          var intent  = Intent()
          intent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          owner.startActivity(intent)
        } catch (e: Exception) {
          ErrorReporter.report(e)
        }

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_EXTERNAL_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "external_start", "enable_button_clicked")
        return
      }
      2 -> {
        owner as FAQActivity
        try {
          // getLaunchIntentForPackage returns null when the package has no launchable activity.
          // Any exception from this launch is caught and reported below.
          owner.startActivity(owner.packageManager.getLaunchIntentForPackage("com.meizu.safe"))
        } catch (e: Exception) {
          ErrorReporter.report(e)
        }

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_AUTO_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "auto_start", "enable_button_clicked")
        return
      }
      3 -> {
        owner as FAQActivity
        try {
          var intent  = Intent()
          // This branch uses a different vendor's auto-boot component but follows the same steps:
          // try to launch, report on failure, set the auto-start flag and log.
          intent.component = ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          owner.startActivity(intent)
        } catch (e: Exception) {
          ErrorReporter.report(e)
        }

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_AUTO_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "auto_start", "enable_button_clicked")
        return
      }
      4 -> {
        owner as FAQActivity
        try {
          owner.startActivity(owner.packageManager.getLaunchIntentForPackage("com.smartisanos.security"))
        } catch (e: Exception) {
          ErrorReporter.report(e)
        }

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_AUTO_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "auto_start", "enable_button_clicked")
        return
      }
      5 -> {
        owner as FAQActivity
        // Id 5 just closes the FAQ screen and records nothing.
        owner.finish()
        return
      }
      6 -> {
        // Members already have ads removed, so they get a short toast and the purchase screen is
        // never opened.
        when(IAPManager.isMember)  {
          true -> {
            owner as FAQActivity
            Toast.makeText(owner, owner.getString(R.string.ads_removed_pop), Toast.LENGTH_SHORT).show()
            return
          }
          false -> {}
        }

        owner as FAQActivity
        // The "from" extra tags this page as the entry point. overridePendingTransition must come
        // right after startActivity for the custom slide animation to apply to this launch.
        owner.startActivity(ActivityIntent(owner, RemoveAdsActivity::class.java).putExtra("from", "faq_page"))
        (owner).overridePendingTransition(R.anim.activity_activity_in_from_right, R.anim.act_alpha_out)
        return
      }
      7 -> {
        owner as FAQActivity
        var intent  = Intent()
        // From API 26 (O) the app details settings screen is opened. Older versions use the
        // notification-settings action instead, passing the package name and uid as extras.
        when(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)  {
          true -> {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", owner.packageName, null)
          }
          false -> {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", owner.packageName)
            intent.putExtra("app_uid", owner.applicationInfo.uid)
          }
        }

        // This launch is not wrapped in try, so a missing settings screen propagates out of
        // onClick.
        owner.startActivity(intent)
        AnalyticsTracker.logEvent(owner, "permission", "notification", "enable_button_clicked")
        return
      }
      8 -> {
        owner as FAQActivity
        // This is the same exemption check as in the battery dialog listener. Below API 23, or
        // when the app is already exempt, nothing opens, but the battery event is still logged.
        when(Build.VERSION.SDK_INT >= 23)  {
          true -> {
            var packageName : String = owner.getPackageName()
            var powerMgr = owner.getSystemService(Context.POWER_SERVICE) as PowerManager
            when(!powerMgr.isIgnoringBatteryOptimizations(packageName))  {
              true -> {
                var intent  = Intent()
                intent.action = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                var packageNameUri  = Uri.parse("package:" + packageName)
                intent.data = packageNameUri
                owner.startActivity(intent)
              }
              false -> {}
            }
          }
          false -> {}
        }

        AnalyticsTracker.logEvent(owner, "permission", "battery", "enable_button_clicked")
        return
      }
      9 -> {
        owner as FAQActivity
        try {
          // Any exception from the first screen is reported here and rethrown, so the outer catch
          // then tries the second component.
          try {
            var intent  = Intent()
            intent.component = ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            owner.startActivity(intent)
          } catch (e: Exception) {
            ErrorReporter.report(e)
            throw e
          }

        } catch (e: Exception) {
          // A fallback component from the same vendor. If it also fails, the error is only
          // reported, so the auto-start flag below is still written after both attempts.
          try {
            var intent  = Intent()
            intent.component = ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            owner.startActivity(intent)
          } catch (e2: Exception) {
            ErrorReporter.report(e2)
          }

        }

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_AUTO_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "auto_start", "enable_button_clicked")
        return
      }
      10 -> {
        owner as FAQActivity
        // Ids 10 and 11 leave opening the power-management screen to BatteryOptimizationUtils.
        // They differ only in which flag and analytics label they record.
        BatteryOptimizationUtils.openPowerManagerApp(owner)

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_AUTO_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "auto_start", "enable_button_clicked")
        return
      }
      11 -> {
        owner as FAQActivity
        BatteryOptimizationUtils.openPowerManagerApp(owner)

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_EXTERNAL_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "external_start", "enable_button_clicked")
        return
      }
      12 -> {
        owner as FAQActivity
        var packageName : String = owner.getPackageName()
        // Ids 12 and 13 open the app's own system details page from a package URI of the form
        // package:<package name>. This launch is not caught, so a failure skips the flag and the
        // logging.
        owner.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName)))

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_AUTO_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "auto_start", "enable_button_clicked")
        return
      }
      13 -> {
        owner as FAQActivity
        var packageName : String = owner.getPackageName()
        owner.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName)))

        var mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_KEY_HAS_EXTERNAL_START_PERMISSION_GRANTED", true)
        AnalyticsTracker.logEvent(owner, "permission", "external_start", "enable_button_clicked")
        return
      }

      else -> {
        throw NullPointerException()
      }
    }
  }
}
