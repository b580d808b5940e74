/*
 * Routes taps on MeFragment's reminder settings list by the tapped row's itemType string. Three
 * switch rows, the reminder toggle, unlock alert and further reminder, flip the row's checked
 * flag. Each saves the new flag through RemindSettingData, redraws its row and logs an enable or
 * disable event. The calendar sync row opens CalendarAidReminderTipsNewAlert, and
 * CalendarAidReminderClickedListener handles its confirmation. The other rows open the system
 * notification settings, the sound, test or time screens, or the daily schedule alert, and log the
 * click.
 */
package com.prinotec.waterpal.main.me

import android.view.View

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.utils.HBNotificationUtil
import com.prinotec.waterpal.common.OnItemClickListener
import com.prinotec.waterpal.common.SingleTopIntent
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.main.me.setting.CalendarAidReminderTipsNewAlert
import com.prinotec.waterpal.main.me.setting.EditDailyScheduleAlert
import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity

class ReminderSettingItemClickListener(val fragment: MeFragment) : OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        when ((fragment.reminderSettingAdapter.settingItemDataList[position]).itemType) {
            "ITEM_TYPE_REMINDER_TOGGLE" -> {
                // The new value is the negation of the row's checked flag, not of the stored
                // setting. For example, checked true becomes false, is saved, and
                // reminder_toggle_disable is logged.
                val newValue =
                    !fragment.reminderSettingAdapter.settingItemDataList[position].checked
                (fragment.reminderSettingAdapter.settingItemDataList[position]).checked = newValue
                RemindSettingData.setNotificationToggleEnable(newValue)
                fragment.reminderSettingAdapter.notifyItemChanged(
                    position
                )
                fragment.activity?.let {
                    HBAnalytics.logEvent(
                        it,
                        "setting",
                        "reminder",
                        "reminder_toggle_${if (newValue) "enable" else "disable"}"
                    )
                }
            }
            "ITEM_TYPE_SYNC_REMINDER_TO_CALENDAR" -> {
                // The alert gets the ENTRANCE_ME entry string. The sync row is not toggled here;
                // when the reminder is disabled on confirmation,
                // CalendarAidReminderClickedListener unchecks it.
                CalendarAidReminderTipsNewAlert(fragment.activity,"ENTRANCE_ME").apply {
                    setOnCLickedListener(CalendarAidReminderClickedListener(this@ReminderSettingItemClickListener))
                }.run {
                    fragment.activity?.showDialog(this)
                }
            }
            "ITEM_TYPE_REMINDER_ALERT" -> {
                // This follows the toggle row's flip, save, redraw and log steps, but saves
                // through setUnlockAlertReminderEnable.
                val newValue =
                    !fragment.reminderSettingAdapter.settingItemDataList[position].checked
                (fragment.reminderSettingAdapter.settingItemDataList[position]).checked = newValue
                RemindSettingData.setUnlockAlertReminderEnable(newValue)
                fragment.reminderSettingAdapter.notifyItemChanged(position)
                fragment.activity?.let {
                    HBAnalytics.logEvent(
                        it,
                        "setting",
                        "reminder",
                        "reminder_alert_${if (newValue) "enable" else "disable"}"
                    )
                }
            }
            "ITEM_TYPE_FURTHER_REMINDER" -> {
                val newValue =
                    !fragment.reminderSettingAdapter.settingItemDataList[position].checked
                (fragment.reminderSettingAdapter.settingItemDataList[position]).checked = newValue
                RemindSettingData.setFurtherReminderEnable(newValue)
                // This also records that the user has set this switch, whichever value was chosen.
                RemindSettingData.setHasCheckedFurtherRemind(true)
                fragment.reminderSettingAdapter.notifyItemChanged(
                    position
                )
                fragment.activity?.let {
                    HBAnalytics.logEvent(
                        it,
                        "setting",
                        "reminder",
                        "further_reminder_${if (newValue) "enable" else "disable"}"
                    )
                }
            }
            "ITEM_TYPE_REMINDER_SYSTEM_SETTING" -> {
                // Both the settings launch and the log call are skipped when the fragment has no
                // activity.
                fragment.activity?.let {
                    HBNotificationUtil.startNotificationSetting(it)
                    HBAnalytics.logEvent(it, "setting", "reminder", "system_setting_clicked")
                }
            }
            "ITEM_TYPE_REMINDER_SOUND" -> {
                fragment.activity?.let {
                    // The sound screen is launched with SingleTopIntent, as the test and time
                    // screens below are.
                    fragment.startActivity(SingleTopIntent(it, RemindSoundSettingActivity::class.java))
                    HBAnalytics.logEvent(it, "setting", "reminder", "sound_clicked")
                }
            }
            "ITEM_TYPE_REMINDER_TEST" -> {
                fragment.startActivity(
                    fragment.activity?.let {
                        SingleTopIntent(
                            it,
                            ReminderTestActivity::class.java
                        )
                    }
                )
                fragment.activity?.let {
                    HBAnalytics.logEvent(it, "setting", "reminder", "test_clicked")
                }
            }
            "ITEM_TYPE_REMINDER_TIME" -> {
                fragment.startActivity(
                    fragment.activity?.let {
                        SingleTopIntent(
                            it,
                            RemindTimeSettingActivity::class.java
                        )
                    }
                )
                fragment.activity?.let {
                    HBAnalytics.logEvent(
                        (it),
                        "setting",
                        "reminder",
                        "time_clicked"
                    )
                }
            }
            "ITEM_TYPE_DAILY_SCHEDULE" -> {
                fragment.activity?.let {
                    // The alert needs a non-null activity, so it is built inside the let. No
                    // listener is attached to it here.
                    EditDailyScheduleAlert(it).apply {
                        fragment.activity?.showDialog(this)
                    }
                    HBAnalytics.logEvent(it, "setting", "reminder", "daily_schedule_clicked")
                }
            }
        }
    }

}
