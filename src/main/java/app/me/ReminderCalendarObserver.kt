/*
 * When notified, finds the calendar-sync row by its item type and redraws it. The row is checked
 * only if calendar permission is granted and the stored sync flag is true; if the map has no such
 * row, nothing happens.
 */
package app.me

import android.database.ContentObserver
import android.os.Handler
import app.calendar.reminder.CalendarManager
import app.storage.KeyValueStore

class ReminderCalendarObserver(val settingsPage: MeFragment, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        settingsPage.getItemIndexMap()["ITEM_TYPE_SYNC_REMINDER_TO_CALENDAR"]?.let { position ->
            val hasCalendarPermission = CalendarManager.hasCalendarPermission()
            settingsPage.reminderItems[position].checked =
                hasCalendarPermission && KeyValueStore.getBoolean("MMKV_CALENDAR_AID_REMINDER_ENABLE", false)
            settingsPage.reminderAdapter.notifyItemChanged(position)
        }
    }
}
