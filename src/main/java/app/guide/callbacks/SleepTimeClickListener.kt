/*
 * Click handler on SettingGuideNewActivity that opens a TimePickerDialog preset to the stored
 * sleep time; the chosen time goes to SleepTimeNewListener, which holds this listener to reach the
 * activity, and each click is tracked in analytics.
 */
package app.guide.callbacks

import android.app.TimePickerDialog
import android.view.View
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.guide.SettingGuideNewActivity

class SleepTimeClickListener(
    val activity: SettingGuideNewActivity,
    val is24Hour: Boolean
): View.OnClickListener {

    override fun onClick(v: View?) {
        // milliseconds since midnight, default 22:00
        val sleepTime = KeyValueStore.getLong("MMKV_SLEEP_TIME", 79200000L)
        // Hours are millis / 3600000 and minutes the remainder / 60000: the default 79200000 gives
        // 22 and 0, and 84600000 gives 23 and 30.
        val dialog = TimePickerDialog(activity,
                SleepTimeNewListener(this),
                (sleepTime / 3600000L).toInt(),
                (sleepTime % 3600000L / 60000).toInt(),
                is24Hour)
        // The shared stateless listener can serve each new dialog opened by repeated clicks.
        dialog.setOnDismissListener(DismissMessageClearerNew)
        activity.showDialog(dialog)

        AnalyticsTracker.track(activity, "guide", "setting", "sleep_time_clicked")
    }

}
