/*
 * Handles taps in the reminder section by the row's itemType. Toggle rows flip the in-memory
 * checked flag, write the negated old value to the multi-process MMKV file, redraw the row and log
 * an event whose suffix comes from the old value. Navigation rows start a screen, dialog rows are
 * shown through the host activity, and unknown types are ignored. Most branches log under the
 * 'reminder' category, but the calendar-sync branch logs nothing here.
 */
package app.me

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.ActivityIntent
import app.ui.ItemClickListener
import app.base.AppContextHolder
import app.pet.restore.CalendarReminderAlert
import app.pet.restore.SleepScheduleDialog
import com.prinotec.waterpal.main.me.ReminderTestActivity
import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import com.tencent.mmkv.MMKV
import common.outline.MKCommonUtil

class ReminderItemClickListener(val settingsPage: MeFragment) : ItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        when (settingsPage.reminderAdapter.items[position].itemType) {
            "ITEM_TYPE_REMINDER_TOGGLE" -> {
                // Reads the state before the tap. If it is true, the user is turning reminders
                // off, so false is stored and 'reminder_toggle_disable' is logged.
                val isChecked = settingsPage.reminderAdapter.items[position].checked
                settingsPage.reminderAdapter.items[position].checked = !isChecked
                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .putBoolean("MMKV_NOTIFICATION_TOGGLE_ENABLE", !isChecked)
                val context = AppContextHolder.getContext()
                // Broadcasts the changed key so that observers of the notification toggle pick it
                // up. This branch writes and notifies on every tap without comparing against
                // storage.
                MKCommonUtil.notifyDataChanged(
                    context,
                    StringBuilder(),
                    "/hbmmkv_file_default/",
                    "MMKV_NOTIFICATION_TOGGLE_ENABLE",
                    context.contentResolver,
                    null
                )
                // Redraws only the tapped row, after both the model and storage have been updated.
                settingsPage.reminderAdapter.notifyItemChanged(position)
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "reminder",
                    "reminder_toggle_" + if (isChecked) "disable" else "enable"
                )
            }
            "ITEM_TYPE_REMINDER_TIME" -> {
                val intent = ActivityIntent(settingsPage.hostActivity, RemindTimeSettingActivity::class.java)
                settingsPage.startActivity(intent)
                // Passes the same two animation resource ids used before the remove-ads screen; no
                // other row in this listener does so.
                settingsPage.hostActivity.overridePendingTransition(2130771980, 2130771981)
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "reminder",
                    "time_clicked"
                )
            }
            "ITEM_TYPE_REMINDER_SOUND" -> {
                val intent = ActivityIntent(settingsPage.hostActivity, RemindSoundSettingActivity::class.java)
                settingsPage.startActivity(intent)
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "reminder",
                    "sound_clicked"
                )
            }
            "ITEM_TYPE_REMINDER_TEST" -> {
                val intent = ActivityIntent(settingsPage.hostActivity, ReminderTestActivity::class.java)
                settingsPage.startActivity(intent)
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "reminder",
                    "test_clicked"
                )
            }
            "ITEM_TYPE_REMINDER_ALERT" -> {
                val isChecked = settingsPage.reminderAdapter.items[position].checked
                settingsPage.reminderAdapter.items[position].checked = !isChecked
                // Persists the alert flag but makes no notifyDataChanged call for this key, unlike
                // the other two toggles here.
                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .putBoolean("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", !isChecked)
                settingsPage.reminderAdapter.notifyItemChanged(position)
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "reminder",
                    "reminder_alert_" + if (isChecked) "disable" else "enable"
                )
            }
            "ITEM_TYPE_REMINDER_SYSTEM_SETTING" -> {
                val systemSettingActivity = settingsPage.hostActivity
                val alertLayoutIntent = Intent()
                // On API 26 and later, opens the app's details page through a package: URI,
                // started as a new task. Older versions use the app-notification settings action,
                // with the package name and uid passed as extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    alertLayoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    alertLayoutIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", systemSettingActivity.packageName, null)
                    alertLayoutIntent.data = uri
                } else {
                    alertLayoutIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    alertLayoutIntent.putExtra("app_package", systemSettingActivity.packageName)
                    alertLayoutIntent.putExtra("app_uid", systemSettingActivity.applicationInfo.uid)
                }
                // Started from the host activity directly rather than through the fragment.
                systemSettingActivity.startActivity(alertLayoutIntent)
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "reminder",
                    "system_setting_clicked"
                )
            }
            "ITEM_TYPE_SYNC_REMINDER_TO_CALENDAR" -> {
                // Shown with the entrance tag ENTRANCE_ME, and its listener wraps this click
                // listener. No click event is logged for this row here.
                val calendarAlert = CalendarReminderAlert(settingsPage.hostActivity, "ENTRANCE_ME")
                calendarAlert.listener = CalendarReminderListener(this)
                settingsPage.hostActivity.showDialog(calendarAlert)
            }
            "ITEM_TYPE_DAILY_SCHEDULE" -> {
                // The schedule dialog gets no listener here, so this branch does not handle
                // anything the dialog returns.
                val sleepDialog = SleepScheduleDialog(settingsPage.hostActivity)
                settingsPage.hostActivity.showDialog(sleepDialog)
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "reminder",
                    "daily_schedule_clicked"
                )
            }
            "ITEM_TYPE_FURTHER_REMINDER" -> {
                val isChecked = settingsPage.reminderAdapter.items[position].checked
                settingsPage.reminderAdapter.items[position].checked = !isChecked
                // Stores the new further-reminder state and broadcasts it. It then separately
                // marks the has-checked flag true on every tap, whichever way the row was toggled.
                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .putBoolean("MMKV_FURTHER_REMINDER_ENABLE", !isChecked)
                val context = AppContextHolder.getContext()
                MKCommonUtil.notifyDataChanged(
                    context,
                    StringBuilder(),
                    "/hbmmkv_file_default/",
                    "MMKV_FURTHER_REMINDER_ENABLE",
                    context.contentResolver,
                    null
                )
                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .putBoolean("MMKV_HAS_CHECKED_FURTHER_REMIND", true)
                settingsPage.reminderAdapter.notifyItemChanged(position)

                // An old state of true yields 'disable', so turning the row off logs
                // further_reminder_disable.
                val stat = if (isChecked) "disable" else "enable"
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "reminder",
                    "further_reminder_" + stat
                )
            }
            else -> {
            }
        }
    }
}
