/*
 * Handles the time picked in the dialog opened by SleepTimeClickListener: a changed sleep time is
 * saved to the multi-process MMKV store and synced through KeyValueStore, default drink reminders
 * are rebuilt, AppSingleton is refreshed, and the sleep time button always shows the picked time.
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

class SleepTimeNewListener(
    val clickListener: SleepTimeClickListener
): TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minuteOfHour: Int) {
        val sleepTime = DateUtils.toMillis(hourOfDay, minuteOfHour)
        // default is 22:00, in milliseconds
        val previousSleepTime = KeyValueStore.getLong("MMKV_SLEEP_TIME", 79200000L)
        // Only a different time is saved; 22:00 against an empty store equals the 79200000 default
        // and skips the write and all the refreshes.
        if (sleepTime != previousSleepTime) {
            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            // The key written here is the same one KeyValueStore.getLong reads above and sync is
            // given next.
            mmkv.putLong("MMKV_SLEEP_TIME", sleepTime)
            val context = AppContextHolder.getContext()
            val contentResolver = context.contentResolver
            KeyValueStore.sync(context, "MMKV_SLEEP_TIME")
            // the reminder times follow the new waking window, as AlarmDataManager makes its defaults
            if (!AlarmDataManager.hasAdjustedDrinkReminderAlarm()) AlarmDataManager.refreshDrinkAlarm()

            AppSingleton.refresh()
        }

        val sleepTimeButton = clickListener.activity.findViewById<AppCompatButton>(R.id.sleepTimeButton)
        // Runs on every pick, changed or not, adding DateUtils.zoneOffset() to the picked millis
        // before formatting.
        sleepTimeButton.text = DateUtils.formatTime(DateUtils.toMillis(hourOfDay, minuteOfHour) + DateUtils.zoneOffset())
    }

}
