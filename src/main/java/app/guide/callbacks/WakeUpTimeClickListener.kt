/*
 * Click handler on SettingGuideNewActivity that opens a TimePickerDialog preset to the stored
 * wake-up time, sends the pick to WakeUpTimeNewListener, shows the dialog through the activity and
 * tracks the click.
 */
package app.guide.callbacks

import android.app.TimePickerDialog
import android.view.View
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.guide.SettingGuideNewActivity

class WakeUpTimeClickListener(
    val activity: SettingGuideNewActivity,
    val is24Hour: Boolean
): View.OnClickListener {

    override fun onClick(v: View?) {
        // milliseconds since midnight, default 08:00
        val wakeUpTime = KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L)
        // Millis split into hour and minute: the default 28800000 gives 8 and 0, while 27000000
        // gives 7 and 1800000 / 60000 = 30.
        val dialog = TimePickerDialog(activity,
                WakeUpTimeNewListener(this),
                (wakeUpTime / 3600000L).toInt(),
                (wakeUpTime % 3600000L / 60000).toInt(),
                is24Hour)
        // The dismiss listener is a shared object, so every dialog opened here gets the same
        // instance.
        dialog.setOnDismissListener(DismissMessageClearerAlt)
        activity.showDialog(dialog)

        AnalyticsTracker.track(activity, "guide", "setting", "wake_up_time_clicked")
    }

}
