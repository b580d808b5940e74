package app.guide.callbacks

import android.app.TimePickerDialog
import android.view.View
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.guide.SettingGuideActivity

/**
 * Click handler on SettingGuideActivity that opens a TimePickerDialog at the stored sleep time,
 * with the picked time handled by SleepTimeListener; the dialog is shown through the activity and
 * the click is tracked.
 */
class SleepTimeClickListener2(
    val activity: SettingGuideActivity,
    val is24Hour: Boolean
): View.OnClickListener {

    override fun onClick(v: View?) {
        // milliseconds since midnight, default 22:00
        val sleepTime = KeyValueStore.getLong("MMKV_SLEEP_TIME", 79200000L)
        // Stored millis are split into hour and minute: 79200000 gives 22:00, 81000000 gives 22
        // and 1800000 / 60000 = 30.
        val dialog = TimePickerDialog(activity,
                SleepTimeListener(this),
                (sleepTime / 3600000L).toInt(),
                (sleepTime % 3600000L / 60000).toInt(),
                is24Hour)
        // Unhooks itself after the first dismiss, so a fresh dialog is built on every click.
        dialog.setOnDismissListener(DismissMessageClearer)
        activity.showDialog(dialog)

        AnalyticsTracker.track(activity, "guide", "setting", "sleep_time_clicked")
    }

}
