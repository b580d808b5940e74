/*
 * Handles row actions on the reminder list by action id: 0 moves or clears the selection, 1 turns
 * a reminder on or off, 2 deletes it, and 3 opens a time picker whose result
 * ReminderTimeSetListener applies. The alarm list, the adapter and the selected adapter position
 * all live in the activity and are reached through its static accessors, with -1 meaning no
 * selection. Each action edits that shared state and sends the adapter matching notify calls, some
 * with numeric payloads.
 */
package app.remind.alarm.ui

import android.provider.Settings
import android.text.TextUtils
import android.app.TimePickerDialog
import android.view.View
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.module.remind.data.bean.Alarm
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity

internal class ReminderItemClickListener(activity: RemindTimeSettingActivity) :
    RemindTimeSettingActivity.OnItemActionListener {
    /**
     * Exposed as a property because ReminderTimeSetListener reaches the activity through
     * owner.activity.
     */
    val activity: RemindTimeSettingActivity
    override fun onItemAction(view: View?, id: Int, position: Int) {
        // Adapter positions start at 1, list indices at 0
        if (position >= 1 && position <= RemindTimeSettingActivity.getItems(activity).size + 1) {
            when (id) {
                0 -> {
                    // Selecting a different row refreshes the old selection with payload 101 and
                    // the tapped row with 100, then stores and scrolls to the new position.
                    // Tapping the selected row again refreshes it with 101 and resets the
                    // selection to -1.
                    if (RemindTimeSettingActivity.getSelectedPosition(activity) != position) {
                        RemindTimeSettingActivity.getAdapter(activity)!!
                            .notifyItemChanged(
                                RemindTimeSettingActivity.getSelectedPosition(activity),
                                101
                            )
                        RemindTimeSettingActivity.getAdapter(activity)!!.notifyItemChanged(
                            position,
                            100
                        )
                        RemindTimeSettingActivity.setSelectedPosition(activity, position)
                        RemindTimeSettingActivity.scrollToItem(activity, position)
                    } else {
                        RemindTimeSettingActivity.getAdapter(activity)!!
                            .notifyItemChanged(position, 101)
                        RemindTimeSettingActivity.setSelectedPosition(activity, -1)
                    }
                }
                1 -> {
                    // Actions 1, 2 and 3 all set this flag to true before editing, but plain
                    // selection (action 0) does not.
                    KeyValueStore.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)
                    // The flag is flipped on the list item itself, so the adapter refresh and the
                    // storage update below both see the new value.
                    RemindTimeSettingActivity.getItems(activity)[position - 1].isEnabled =
                        !RemindTimeSettingActivity.getItems(
                            activity
                        )[position - 1].isEnabled
                    RemindTimeSettingActivity.getAdapter(activity)!!
                        .notifyItemChanged(position, 102)
                    // The edited item goes first and a fresh Alarm with the same hour and minute
                    // goes second, the same argument order ReminderTimeSetListener uses with its
                    // pre-edit copy; here the time does not change.
                    AlarmDataManager.updateAlarm(
                        activity,
                        RemindTimeSettingActivity.getItems(
                            activity
                        )[position - 1],
                        Alarm(
                            RemindTimeSettingActivity.getItems(activity)[position - 1].hour,
                            RemindTimeSettingActivity.getItems(activity)[position - 1].minute
                        )
                    )
                    // The label is read after the flip, so "enable" means the reminder is now on.
                    AnalyticsTracker.trackEvent(
                        activity,
                        "reminder_schedule_page_action",
                        "turn_off_button_clicked",
                        if (RemindTimeSettingActivity.getItems(activity)[position - 1].isEnabled) "enable" else "disable"
                    )
                }
                3 -> {
                    // Unlike action 0, this never deselects: the row ends up selected whether or
                    // not it already was.
                    if (RemindTimeSettingActivity.getSelectedPosition(activity) != position) {
                        RemindTimeSettingActivity.getAdapter(activity)!!
                            .notifyItemChanged(
                                RemindTimeSettingActivity.getSelectedPosition(activity),
                                101
                            )
                        RemindTimeSettingActivity.getAdapter(activity)!!.notifyItemChanged(
                            position,
                            100
                        )
                    }
                    RemindTimeSettingActivity.setSelectedPosition(activity, position)
                    KeyValueStore.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)
                    // The setting may be null, empty, "12" or "24"; only an exact "24" gives a
                    // 24-hour picker.
                    val settings: String? = Settings.System.getString(
                        activity.getContentResolver(),
                        Settings.System.TIME_12_24
                    )
                    val is24: Boolean = !TextUtils.isEmpty(settings) && settings == "24"
                    // The picker starts at the row's current time. The callback gets this listener
                    // and the adapter position, so it edits whichever row sits at position - 1
                    // when the time is confirmed.
                    val dialog = TimePickerDialog(
                        activity,
                        ReminderTimeSetListener(this, position),
                        RemindTimeSettingActivity.getItems(activity)[position - 1].hour,
                        RemindTimeSettingActivity.getItems(activity)[position - 1].minute, is24
                    )
                    dialog.setOnDismissListener(TimePickerDismissListener)
                    activity.showDialog(dialog)
                }
                2 -> {
                    KeyValueStore.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)
                    // The adapter is told of the removal first. The alarm is then deleted from
                    // storage and from the list, and the selection is cleared.
                    RemindTimeSettingActivity.getAdapter(activity)!!.notifyItemRemoved(position)
                    val item: Alarm? = RemindTimeSettingActivity.getItems(activity)[position - 1]
                    if (item != null) {
                        AlarmDataManager.deleteAlarm(activity, item)
                    }
                    RemindTimeSettingActivity.getItems(activity).removeAt(position - 1)
                    RemindTimeSettingActivity.setSelectedPosition(activity, -1)

                    AnalyticsTracker.logEvent(activity, "reminder_schedule_page_action", "delete_button_clicked")
                }
            }
        }
    }

    init {
        this.activity = activity
    }
}
