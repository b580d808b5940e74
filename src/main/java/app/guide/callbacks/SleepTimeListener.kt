/*
 * Takes the time chosen in the sleep-time picker: when it differs from the stored value it is
 * written to MMKV, synced through KeyValueStore, the drink reminders are rebuilt unless they were
 * adjusted, and AppSingleton is refreshed; in every case the chosen time is then shown on the
 * sleep time button of the activity held by SleepTimeClickListener2.
 */
package app.guide.callbacks

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatButton
import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.network.api.AppSingleton
import app.util.DateUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.tencent.mmkv.MMKV

class SleepTimeListener(
    val clickListener: SleepTimeClickListener2
): TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minuteOfHour: Int) {
        val sleepTime = DateUtils.toMillis(hourOfDay, minuteOfHour)
        // default is 22:00, in milliseconds
        val previousSleepTime = KeyValueStore.getLong("MMKV_SLEEP_TIME", 79200000L)
        // Equal times skip every write and refresh; picking 22:00 with nothing stored matches the
        // 79200000 default, so nothing is written.
        if (sleepTime != previousSleepTime) {
            // The value is written straight to the MMKV instance opened in multi-process mode, and
            // KeyValueStore.sync is then called with the same key before the reminder and
            // singleton refreshes.
            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            mmkv.putLong("MMKV_SLEEP_TIME", sleepTime)
            val context = AppContextHolder.getContext()
            val contentResolver = context.contentResolver
            KeyValueStore.sync(context, "MMKV_SLEEP_TIME")
            // the reminder times follow the new waking window, as AlarmDataManager makes its defaults
            if (!AlarmDataManager.hasAdjustedDrinkReminderAlarm()) AlarmDataManager.refreshDrinkAlarm()

            AppSingleton.refresh()
        }

        val sleepTimeButton = clickListener.activity.findViewById<AppCompatButton>(R.id.sleepTimeButton)
        // The label is updated even when nothing was saved; DateUtils.zoneOffset() is added to the
        // picked millis before formatting.
        sleepTimeButton.text = DateUtils.formatTime(DateUtils.toMillis(hourOfDay, minuteOfHour) + DateUtils.zoneOffset())
    }

}
