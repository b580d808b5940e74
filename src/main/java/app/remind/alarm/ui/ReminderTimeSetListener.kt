/*
 * Applies a time picked for one reminder row, which is found by the adapter position captured when
 * the picker opened. If another row already has the chosen hour and minute, the edited reminder is
 * merged into it: that row takes over the enabled flag and weekInfo, and the edited row is
 * deleted. Otherwise the row is retimed in place and stored against a copy of its old values. The
 * list is then re-sorted, and move and range-change notices carry the row to its new slot. Both
 * paths assume the list is kept sorted by Alarm.compareTo.
 */
package app.remind.alarm.ui

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.module.remind.data.bean.Alarm
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import java.util.Collections

internal class ReminderTimeSetListener(owner: ReminderItemClickListener, position: Int) :
    TimePickerDialog.OnTimeSetListener {
    val owner: ReminderItemClickListener
    val position: Int
    override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
        // Every other row is checked for the same hour and minute. The edited row is skipped, so
        // picking its current time again falls through to the retime path, and only the first
        // match is merged.
        for (i in 0 until RemindTimeSettingActivity.getItems(owner.activity).size) {
            if (i != position - 1 && RemindTimeSettingActivity.getItems(owner.activity)[i].hour == hour && RemindTimeSettingActivity.getItems(
                    owner.activity
                )[i].minute == minute
            ) {
                // Another alarm already has this time: fold the edited alarm into it
                val newAlarm = Alarm(hour, minute)
                // newAlarm has the chosen time together with the edited row's enabled flag and
                // weekInfo.
                newAlarm.isEnabled = RemindTimeSettingActivity.getItems(
                    owner.activity
                )[position - 1].isEnabled
                newAlarm.weekInfo = RemindTimeSettingActivity.getItems(
                    owner.activity
                )[position - 1].weekInfo
                // Selection moves to the surviving entry, which sits at adapter position i + 1,
                // or at i once a row above it has been removed.
                val survivorPosition = if (i > position - 1) i else i + 1
                // Example: with the edited row at position 2 (index 1) and a match at index 3, the
                // result is 3, which is the match's old position 4 minus the removed row. A match
                // at index 0 gives 1.
                RemindTimeSettingActivity.setSelectedPosition(owner.activity, survivorPosition)
                // In storage the matching alarm is replaced by newAlarm, and then the edited alarm
                // is deleted.
                AlarmDataManager.updateAlarm(
                    owner.activity, newAlarm,
                    RemindTimeSettingActivity.getItems(
                        owner.activity
                    )[i]
                )
                val oldAlarm: Alarm? = RemindTimeSettingActivity.getItems(
                    owner.activity
                )[position - 1]
                if (oldAlarm != null) {
                    AlarmDataManager.deleteAlarm(owner.activity, oldAlarm)
                }
                // The in-memory survivor copies the same two fields. This has to happen before
                // removeAt, which moves a different row into index position - 1.
                RemindTimeSettingActivity.getItems(
                    owner.activity
                )[i].isEnabled = RemindTimeSettingActivity.getItems(
                    owner.activity
                )[position - 1].isEnabled
                RemindTimeSettingActivity.getItems(
                    owner.activity
                )[i].weekInfo = RemindTimeSettingActivity.getItems(
                    owner.activity
                )[position - 1].weekInfo
                RemindTimeSettingActivity.getItems(owner.activity)
                    .removeAt(position - 1)
                // Payload 100 appears to mark the selected row; the change notice comes before the
                // removal, so it names the surviving row's position before the removal (i + 1).
                RemindTimeSettingActivity.getAdapter(owner.activity)!!
                    .notifyItemChanged(
                        i + 1,
                        100
                    )
                // The removal notice uses the edited row's original position, which matches the
                // list entry just removed.
                RemindTimeSettingActivity.getAdapter(owner.activity)!!.notifyItemRemoved(
                    position
                )
                RemindTimeSettingActivity.scrollToItem(owner.activity, survivorPosition)
                return
            }
        }
        val newAlarm = Alarm(hour, minute)
        // oldAlarm is built from timeMillis and the flags before setHourAndMinute changes them, so
        // it keeps the pre-edit values. newAlarm only serves as the comparison key that decides
        // where the row goes.
        val oldAlarm =
            Alarm(RemindTimeSettingActivity.getItems(owner.activity)[position - 1].timeMillis)
        oldAlarm.isEnabled = RemindTimeSettingActivity.getItems(
            owner.activity
        )[position - 1].isEnabled
        oldAlarm.weekInfo = RemindTimeSettingActivity.getItems(
            owner.activity
        )[position - 1].weekInfo
        RemindTimeSettingActivity.getItems(owner.activity)[position - 1].setHourAndMinute(hour, minute)
        AlarmDataManager.updateAlarm(
            owner.activity,
            RemindTimeSettingActivity.getItems(
                owner.activity
            )[position - 1], oldAlarm
        )
        // Re-sort the list and move the edited item to its new place
        if (newAlarm.compareTo(RemindTimeSettingActivity.getItems(owner.activity)[0]) < 0) {
            // The new time sorts before the first row, so after sorting the row sits at position
            // 1. Example: from position 4 this gives moved (4, 1) and a range change of count 4
            // starting at 1.
            Collections.sort(RemindTimeSettingActivity.getItems(owner.activity))
            RemindTimeSettingActivity.setSelectedPosition(owner.activity, 1)
            RemindTimeSettingActivity.getAdapter(owner.activity)!!.notifyItemMoved(
                position, 1
            )
            RemindTimeSettingActivity.getAdapter(owner.activity)!!
                .notifyItemRangeChanged(
                    Math.min(position, 1), Math.abs(position - 1) + 1
                )
            RemindTimeSettingActivity.scrollToItem(owner.activity, 1)
        } else if (newAlarm.compareTo(
                RemindTimeSettingActivity.getItems(
                    owner.activity
                )[RemindTimeSettingActivity.getItems(owner.activity).size - 1]
            ) > 0
        ) {
            // The new time sorts after the last row, so the row lands at position size. Example:
            // with 5 rows, from position 2 this gives moved (2, 5) and a range of 4 starting at 2.
            Collections.sort(RemindTimeSettingActivity.getItems(owner.activity))
            RemindTimeSettingActivity.setSelectedPosition(
                owner.activity,
                RemindTimeSettingActivity.getItems(owner.activity).size
            )
            RemindTimeSettingActivity.getAdapter(owner.activity)!!.notifyItemMoved(
                position,
                RemindTimeSettingActivity.getItems(owner.activity).size
            )
            RemindTimeSettingActivity.getAdapter(owner.activity)!!
                .notifyItemRangeChanged(
                    Math.min(
                        position,
                        RemindTimeSettingActivity.getItems(owner.activity).size
                    ),
                    Math.abs(
                        position - RemindTimeSettingActivity.getItems(owner.activity).size
                    ) + 1
                )
            RemindTimeSettingActivity.scrollToItem(
                owner.activity,
                RemindTimeSettingActivity.getItems(owner.activity).size
            )
        } else {
            // Two rows are handled on their own by comparing the pair directly. A reversed pair is
            // sorted and swapped; otherwise the selected row is refreshed with payload 103.
            // Neither case scrolls.
            if (RemindTimeSettingActivity.getItems(owner.activity).size == 2) {
                if (RemindTimeSettingActivity.getItems(
                        owner.activity
                    )[0]
                        .compareTo(RemindTimeSettingActivity.getItems(owner.activity)[1]) > 0
                ) {
                    Collections.sort(RemindTimeSettingActivity.getItems(owner.activity))
                    RemindTimeSettingActivity.setSelectedPosition(owner.activity, 1)
                    RemindTimeSettingActivity.getAdapter(owner.activity)!!.notifyItemMoved(0, 1)
                    RemindTimeSettingActivity.getAdapter(owner.activity)!!
                        .notifyItemRangeChanged(1, 2)
                } else {
                    RemindTimeSettingActivity.getAdapter(owner.activity)!!
                        .notifyItemChanged(
                            RemindTimeSettingActivity.getSelectedPosition(owner.activity),
                            103
                        )
                }
                return
            }
            // This searches for adjacent rows i and i + 1 that strictly bracket the new time while
            // the edited row still sits at its old index. i stops at size - 2, so i + 1 stays in
            // range.
            for (i in 0 until RemindTimeSettingActivity.getItems(owner.activity).size) {
                if (i < RemindTimeSettingActivity.getItems(owner.activity).size - 1 && newAlarm.compareTo(
                        RemindTimeSettingActivity.getItems(owner.activity)[i]
                    ) > 0 && newAlarm.compareTo(
                        RemindTimeSettingActivity.getItems(
                            owner.activity
                        )[i + 1]
                    ) < 0
                ) {
                    Collections.sort(RemindTimeSettingActivity.getItems(owner.activity))
                    // If the slot is above the old index, the row lands at i + 2: with six rows,
                    // position 5 and i = 1, it moves (5, 3) with range 3 to 5. If the slot is
                    // below the old index, the row's own old entry is among the first i + 1 rows,
                    // so it lands at i + 1: from position 2 with i = 3, it moves (2, 4) with range
                    // 2 to 4. When i equals position - 1, only the sort and the scroll happen.
                    if (i < position - 1) {
                        RemindTimeSettingActivity.setSelectedPosition(owner.activity, i + 2)
                        RemindTimeSettingActivity.getAdapter(owner.activity)!!
                            .notifyItemMoved(position, i + 2)
                        RemindTimeSettingActivity.getAdapter(owner.activity)!!
                            .notifyItemRangeChanged(
                                Math.min(
                                    position,
                                    i + 2
                                ),
                                Math.abs(position - i - 2) + 1
                            )
                    } else if (i > position - 1) {
                        RemindTimeSettingActivity.setSelectedPosition(owner.activity, i + 1)
                        RemindTimeSettingActivity.getAdapter(owner.activity)!!
                            .notifyItemMoved(position, i + 1)
                        RemindTimeSettingActivity.getAdapter(owner.activity)!!
                            .notifyItemRangeChanged(
                                Math.min(
                                    position,
                                    i + 1
                                ),
                                Math.abs(position - i - 1) + 1
                            )
                    }
                    RemindTimeSettingActivity.scrollToItem(owner.activity, i + 1)
                    return
                }
            }
            // This is reached when no pair brackets the new time, for example when the row still
            // falls between the same neighbours, since each pair around it includes the row
            // itself. The list is left unsorted, and the row is only refreshed with payload 103
            // and scrolled to.
            RemindTimeSettingActivity.getAdapter(owner.activity)!!.notifyItemChanged(
                position,
                103
            )
            RemindTimeSettingActivity.scrollToItem(owner.activity, position)
        }
    }

    init {
        this.owner = owner
        this.position = position
    }
}
