/*
 * Persists a row's changed days of the week by finding the row's alarm from the holder's position
 * and passing it to AlarmDataManager.updateAlarm, also setting a flag in KeyValueStore.
 */
package app.remind.alarm.ui

import app.storage.KeyValueStore
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.module.remind.data.bean.WeekInfo
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import com.prinotec.waterpal.module.remind.ui.view.DaysOfWeekSettingView

class DaysOfWeekChangeListener(val adapter: RemindTimeSettingActivity.TimeAdapter,
        val holder: RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) : DaysOfWeekSettingView.OnDaysOfWeekSettingChangedListener {
    // The row's alarm holds the same WeekInfo the view toggled; its days are stored at the same time.
    override fun onDaysOfWeekSettingChanged(weekInfo: WeekInfo) {
        val activity = holder.itemView.context as RemindTimeSettingActivity
        val position = holder.layoutPosition
        // Layout position 0 has no alarm and position n maps to items[n - 1], so any position
        // outside 1 to size is ignored.
        if (position < 1 || position > RemindTimeSettingActivity.getItems(activity).size) {
            return
        }
        // The flag is set only after the position check has passed.
        KeyValueStore.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)
        val alarm = RemindTimeSettingActivity.getItems(activity)[position - 1]
        AlarmDataManager.updateAlarm(activity, alarm, alarm)
    }
}
