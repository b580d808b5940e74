/*
 * Takes the wake-up time chosen in the picker: a new value is written to the multi-process MMKV
 * store, synced through KeyValueStore, used to rebuild unadjusted drink reminders, and followed by
 * refreshes of DrinkRepository and AppSingleton; the wake-up button of the activity held by
 * WakeUpTimeClickListener2 then always shows the picked time.
 */
package app.guide.callbacks

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatButton
import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.drink.store.DrinkRepository
import app.network.api.AppSingleton
import app.util.DateUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.tencent.mmkv.MMKV

class WakeUpTimeListener(
    val clickListener: WakeUpTimeClickListener2
): TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minuteOfHour: Int) {
        val wakeUpTime = DateUtils.toMillis(hourOfDay, minuteOfHour)
        // default is 08:00, in milliseconds
        val previousWakeUpTime = KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L)
        // Only a changed time is written; 08:00 against an empty store equals the 28800000 default
        // and writes nothing.
        if (wakeUpTime != previousWakeUpTime) {
            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            // Written directly to MMKV, then the same key is passed to KeyValueStore.sync before
            // any refresh runs.
            mmkv.putLong("MMKV_WAKE_UP_TIME", wakeUpTime)
            val context = AppContextHolder.getContext()
            val contentResolver = context.contentResolver
            KeyValueStore.sync(context, "MMKV_WAKE_UP_TIME")
            // the reminder times follow the new waking window, as AlarmDataManager makes its defaults
            if (!AlarmDataManager.hasAdjustedDrinkReminderAlarm()) AlarmDataManager.refreshDrinkAlarm()

            // Unlike the sleep-time handlers, a changed wake-up time also refreshes
            // DrinkRepository, before AppSingleton.
            DrinkRepository.refresh()
            AppSingleton.refresh()
        }

        val wakeUpTimeButton = clickListener.activity.findViewById<AppCompatButton>(R.id.wakeUpTimeButton)
        // Shown on every pick; DateUtils.zoneOffset() is added to the picked millis before
        // formatting.
        wakeUpTimeButton.text = DateUtils.formatTime(DateUtils.toMillis(hourOfDay, minuteOfHour) + DateUtils.zoneOffset())
    }

}
