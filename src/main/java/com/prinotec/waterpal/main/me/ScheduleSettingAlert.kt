package com.prinotec.waterpal.main.me

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TimePicker
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.UserSettingData

/**
 * Daily schedule of the Me tab: shows the stored wake-up and sleep times (ms after midnight) and
 * stores the picked ones on OK.
 */
class ScheduleSettingAlert(context: Context) : HBAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_schedule_setting)

        val wakeUpPicker = findViewById<TimePicker>(R.id.wake_up_time_picker)
        val sleepPicker = findViewById<TimePicker>(R.id.sleep_time_picker)
        showTime(wakeUpPicker, UserSettingData.wakeUpTime)
        showTime(sleepPicker, UserSettingData.sleepTime)

        findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.ok_button).setOnClickListener {
            UserSettingData.wakeUpTime = pickedTime(wakeUpPicker)
            UserSettingData.sleepTime = pickedTime(sleepPicker)
            dismiss()
        }
    }

    private fun showTime(picker: TimePicker, time: Long) {
        picker.setIs24HourView(true)
        // Times are ms after midnight, and % 24 keeps the hour in 0..23. Example: 27,000,000 gives
        // hour 7 (27,000,000 / 3,600,000 = 7.5) and minute 30 (450 % 60).
        picker.currentHour = (time / 3_600_000L).toInt() % 24
        picker.currentMinute = (time / 60_000L).toInt() % 60
    }

    /**
     * The inverse of showTime: 07:30 gives (7 * 60 + 30) * 60,000 = 27,000,000.
     */
    private fun pickedTime(picker: TimePicker) = (picker.currentHour * 60L + picker.currentMinute) * 60_000L
}
