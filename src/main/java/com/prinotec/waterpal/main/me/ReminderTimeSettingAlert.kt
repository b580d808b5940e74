package com.prinotec.waterpal.main.me

import android.content.Context
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.module.remind.RemindManager

/**
 * Reminder interval of the Me tab: one choice per interval RemindSettingData knows, the stored one
 * checked; OK stores the checked one and sets the next reminder alarm from it.
 */
class ReminderTimeSettingAlert(context: Context) : MeChoiceAlert(context, R.string.reminder_time) {

    private val intervals = longArrayOf(
        RemindSettingData.REMINDER_INTERVAL_30_MIN,
        RemindSettingData.REMINDER_INTERVAL_45_MIN,
        RemindSettingData.REMINDER_INTERVAL_60_MIN,
        RemindSettingData.REMINDER_INTERVAL_90_MIN,
        RemindSettingData.REMINDER_INTERVAL_120_MIN
    )

    /**
     * Intervals are in ms, and dividing by 60,000 gives minutes. Example: 1,800,000 gives 30.
     */
    override fun labels() = intervals.map { context.getString(R.string.reminder_interval_minutes, it / 60_000L) }

    /**
     * A stored interval that is not in this list leaves no choice checked.
     */
    override fun isStored(index: Int) = intervals[index] == RemindSettingData.reminderInterval

    override fun onChosen(index: Int) {
        RemindSettingData.reminderInterval = intervals[index]
        // The alarm is reset after the interval is stored, so the next reminder uses the new
        // interval.
        RemindManager.updateRemindAlarm()
    }
}
