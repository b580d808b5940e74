package app.remind.alarm.ui

import android.app.TimePickerDialog
import android.provider.Settings
import android.view.View
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.module.remind.data.bean.Alarm
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import java.util.Calendar

/**
 * The add button of the reminder screen: picks a time and stores a new alarm at it (every day, on).
 * A time already in the list selects that row instead of adding a second one.
 */
class AddAlarmClickListener(val activity: RemindTimeSettingActivity) : View.OnClickListener {
    /**
     * The picker opens at the current hour and minute.
     */
    override fun onClick(v: View?) {
        val now = Calendar.getInstance()
        // TIME_12_24 may be "12", "24" or unset. Only "24" gives the 24-hour picker.
        val is24 = Settings.System.getString(activity.contentResolver, Settings.System.TIME_12_24) == "24"
        val dialog = TimePickerDialog(activity, { _, hour, minute ->
            val items = RemindTimeSettingActivity.getItems(activity)
            // A match on hour and minute counts as the same alarm, so no duplicate is stored.
            var index = items.indexOfFirst { it.hour == hour && it.minute == minute }
            if (index < 0) {
                // Set only when a new alarm is actually added.
                KeyValueStore.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)
                val alarm = Alarm(hour, minute)
                AlarmDataManager.insertAlarm(activity, alarm)
                items.add(alarm)
                // The index is looked up after sorting, since the new alarm may land anywhere in
                // the list.
                items.sort()
                index = items.indexOf(alarm)
                // -1 clears the selected row before the list is redrawn.
                RemindTimeSettingActivity.setSelectedPosition(activity, -1)
                RemindTimeSettingActivity.getAdapter(activity)!!.notifyDataSetChanged()
            }
            // Adapter positions run one ahead of list indices (the header is position 0).
            RemindTimeSettingActivity.scrollToItem(activity, index + 1)
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), is24)
        dialog.setOnDismissListener(TimePickerDismissListener)
        activity.showDialog(dialog)
    }
}
