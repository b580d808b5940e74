/*
 * Click handler on SettingGuideActivity that opens a TimePickerDialog at the stored wake-up time,
 * with the result handled by WakeUpTimeListener, which holds this listener to reach the activity;
 * the click is also tracked.
 */
package app.guide.callbacks

import android.app.TimePickerDialog
import android.view.View
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.guide.SettingGuideActivity

class WakeUpTimeClickListener2(
    val activity: SettingGuideActivity,
    val is24Hour: Boolean
): View.OnClickListener {

    override fun onClick(v: View?) {
        // milliseconds since midnight, default 08:00
        val wakeUpTime = KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L)
        // Hour is millis / 3600000 and minute the remainder / 60000: 28800000 gives 08:00, and
        // 30600000 gives 8 and 30.
        val dialog = TimePickerDialog(activity,
                WakeUpTimeListener(this),
                (wakeUpTime / 3600000L).toInt(),
                (wakeUpTime % 3600000L / 60000).toInt(),
                is24Hour)
        dialog.setOnDismissListener(DismissMessageCleaner)
        activity.showDialog(dialog)

        AnalyticsTracker.track(activity, "guide", "setting", "wake_up_time_clicked")
    }

}
