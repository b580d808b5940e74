package com.prinotec.waterpal.main.me

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.module.remind.RemindManager

/**
 * Reminder interval of the Me tab: one choice per interval RemindSettingData knows, the stored one
 * checked; OK stores the checked one and sets the next reminder alarm from it.
 */
class ReminderTimeSettingAlert(context: Context) : HBAlertDialog(context) {

    private val intervals = longArrayOf(
        RemindSettingData.REMINDER_INTERVAL_30_MIN,
        RemindSettingData.REMINDER_INTERVAL_45_MIN,
        RemindSettingData.REMINDER_INTERVAL_60_MIN,
        RemindSettingData.REMINDER_INTERVAL_90_MIN,
        RemindSettingData.REMINDER_INTERVAL_120_MIN
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_me_choice)
        findViewById<TextView>(R.id.title).setText(R.string.reminder_time)

        val group = findViewById<RadioGroup>(R.id.radio_group)
        intervals.forEachIndexed { index, interval ->
            group.addView(RadioButton(context).apply {
                id = index + 1
                text = context.getString(R.string.reminder_interval_minutes, interval / 60_000L)
                isChecked = interval == RemindSettingData.reminderInterval
            })
        }

        findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.ok_button).setOnClickListener {
            if (group.checkedRadioButtonId > 0) {
                RemindSettingData.reminderInterval = intervals[group.checkedRadioButtonId - 1]
                RemindManager.updateRemindAlarm()
            }
            dismiss()
        }
    }
}
