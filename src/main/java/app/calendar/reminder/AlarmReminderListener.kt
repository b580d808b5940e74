/*
 * Turns a loaded alarm list into calendar events. It runs only when calendar permission is granted
 * and the reminder flag in the key-value store is on. It then sorts the alarms and adds one event
 * for each enabled alarm through CalendarManager.addCalendarEvent.
 */
package app.calendar.reminder

import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.alarm.AlarmScheduler
import app.remind.alarm.model.Alarm
import com.prinotec.waterpal.R

class AlarmReminderListener() : AlarmScheduler.AlarmsListener {
    override fun onAlarmsLoaded(alarmList: MutableList<Alarm>) {
        try {
            // The flag defaults to false, so no events are written until it has been stored as
            // true.
            if (!CalendarManager.hasCalendarPermission() || !KeyValueStore.get("MMKV_CALENDAR_AID_REMINDER_ENABLE", false)) {
                return
            }
            (alarmList as MutableList<Alarm>).sort()
            for (alarm in alarmList) {
                if (alarm.enabled) {
                    // Title, description and location each come from a string resource formatted
                    // with the app name. CalendarEventCleaner later finds events by this same
                    // title.
                    CalendarManager.addCalendarEvent(CalendarManager,
                            AppContextHolder.get(),
                            AppContextHolder.get().getString(R.string.calendar_event_title, AppContextHolder.get().getString(R.string.app_name)),
                            AppContextHolder.get().getString(R.string.calendar_event_description, AppContextHolder.get().getString(R.string.app_name)),
                            AppContextHolder.get().getString(R.string.calendar_event_location, AppContextHolder.get().getString(R.string.app_name)),
                            alarm)
                }
            }
        } catch (e: Exception) {
            // A failure on any one alarm ends the loop, so the alarms after it get no event.
            e.printStackTrace()
        }
    }
}
