/*
 * Every change to the alarm provider re-runs CalendarManager.scheduleReminders on the observer's
 * handler thread.
 */
package app.calendar.reminder

import android.database.ContentObserver
import android.os.Handler

class CalendarObserver(calendarManager: CalendarManager, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        // 闹钟发生变化后，尝试更新日历中的日程
        CalendarManager.scheduleReminders()
    }

}
