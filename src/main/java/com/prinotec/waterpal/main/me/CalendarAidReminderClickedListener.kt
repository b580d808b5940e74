/*
 * Reacts to confirmation in the calendar reminder tips alert that ReminderSettingItemClickListener
 * opens. If the calendar aid reminder is on, it deletes the calendar event, clears the setting,
 * unchecks the sync row and logs the close. Otherwise it hands enabling to the fragment.
 */
package com.prinotec.waterpal.main.me

import android.widget.Toast

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.main.me.setting.CalendarAidReminderTipsNewAlert
import com.prinotec.waterpal.module.remind.calendar.CalendarReminderManager

class CalendarAidReminderClickedListener(private val listener: ReminderSettingItemClickListener) :
    CalendarAidReminderTipsNewAlert.OnClickedListener {
    override fun onClicked() {
        when {
            RemindSettingData.getCalendarAidReminderEnable() -> {
                // disable calendar aid reminder
                CalendarReminderManager.deleteCalendarEvent()
                RemindSettingData.setCalendarAidReminderEnable(false)
                // The row update and the toast happen only when the sync row has an entry in the
                // position mapping. The event deletion and the cleared setting above happen
                // regardless.
                listener.fragment.reminderSettingItemPositionMapping["ITEM_TYPE_SYNC_REMINDER_TO_CALENDAR"]?.run {
                    (listener.fragment.reminderSettingItemDataList[this] as MeFragment.SettingItemData).checked =
                        false
                    listener.fragment.reminderSettingAdapter.notifyItemChanged(this)
                    Toast.makeText(
                        listener.fragment.activity,
                        listener.fragment.activity.getString(R.string.open_calendar_aid_reminder_cancel),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                listener.fragment.activity?.let {
                    HBAnalytics.logEvent(it, "calendar", "closed")
                }
            }
            else -> {
                // On this path the listener changes neither the stored setting nor the row itself;
                // the fragment method does all of that.
                listener.fragment.tryToInsertCalendarAidReminder()
            }
        }
    }

}
