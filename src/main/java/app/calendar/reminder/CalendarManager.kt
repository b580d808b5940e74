/*
 * Keeps the app's alarms mirrored as events in the device calendar. initObserver must run first:
 * it starts a background HandlerThread, keeps its Handler, and registers a CalendarObserver on the
 * alarm provider so that alarm changes call scheduleReminders. That method posts
 * CalendarEventCleaner to this handler and an AlarmLoadTask to AlarmScheduler's handler. The
 * task's AlarmReminderListener passes each enabled alarm to addCalendarEvent. The chosen calendar
 * id is written to a multi-process MMKV file and read back through KeyValueStore under the same
 * key.
 */
package app.calendar.reminder

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.util.DateUtils
import app.remind.RemindManager
import app.alarm.AlarmLoadTask
import app.alarm.AlarmScheduler
import app.remind.alarm.model.Alarm
import app.remind.alarm.model.DaysOfWeek
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider
import com.prinotec.waterpal.R
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 管理日历
 */
object CalendarManager {

    /**
     * Stays null until initObserver runs; while it is null, deleteEvents posts nothing.
     */
    private var handler: Handler? = null
    /**
     * Both read and write calendar access are required for every calendar operation here.
     */
    private val PERMISSIONS = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

    /**
     * Saving -1 marks that no calendar is known; getCalendarId also returns -1 when nothing was
     * ever saved.
     */
    fun saveCalendarId(id: Long) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putLong("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", id)
    }

    fun getCalendarId(): Long {
        return KeyValueStore.get("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", -1L)
    }

    fun getPermissions() = PERMISSIONS

    /**
     * Returns false at the first permission not granted, so true means both were granted.
     */
    fun hasCalendarPermission(): Boolean {
        for (permission in PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(AppContextHolder.get(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun scheduleReminders() {
        if (!hasCalendarPermission()) {
            return
        }
        // Old app events are queued for removal before the alarms are reloaded and added again.
        deleteEvents()
        // If AlarmScheduler's handler is null, no alarms are reloaded, but the delete has already
        // been queued.
        AlarmScheduler.handler?.post(AlarmLoadTask(AppContextHolder.get(), handler, AlarmReminderListener()))
    }

    fun initObserver(name: String) {
        val thread = HandlerThread(name)
        thread.start()
        // 初始化 Handler，用于异步的执行创建或者删除日程的操作
        handler = Handler(thread.looper)
        // Passing true also reports changes to descendant URIs, and onChange is delivered on the
        // new background looper.
        AppContextHolder.get().contentResolver.registerContentObserver(AlarmDataProvider.CONTENT_URI, true, CalendarObserver(this, handler!!))
    }

    fun deleteEvents() {
        handler?.post(CalendarEventCleaner)
    }

    /**
     * Writes one event for the alarm, with a single alert at the alarm time. The calendar is the
     * first provider row with a positive _ID. If there is none, the cached id is used. Failing
     * that, a new local calendar is inserted. The method returns early if none of these gives a
     * positive id.
     */
    @JvmStatic
    fun addCalendarEvent(calendarManager: CalendarManager,
                         context: Context,
                         title: String,
                         description: String,
                         location: String,
                         alarm: Alarm) {

        if (!calendarManager.hasCalendarPermission()) {
            return
        }


        // 获取当前可以用的日历账户，拿到账户id

        var calId = -1L
        context.contentResolver.query(Uri.parse("content://com.android.calendar/calendars"),
                null, null, null, null)?.use { calCursor ->
            if (calCursor.count > 0) {
                calCursor.moveToFirst()
                while (!calCursor.isAfterLast) {
                    val id = calCursor.getLong(calCursor.getColumnIndex(CalendarContract.Calendars._ID))
                    // Rows with an _ID of zero or below are skipped; the first positive id wins.
                    if (id > 0) {
                        calId = id
                        break
                    }
                    calCursor.moveToNext()
                }
            }
            // This reset runs whenever the query returns a cursor without a positive id. So the
            // cached-id branch below is reached only when the query itself returns null.
            if (calId < 0) {
                calendarManager.saveCalendarId(-1L)
            }
        }

        // 如果当前获取到可以用的日历，就直接保存
        if (calId >= 0) {
            calendarManager.saveCalendarId(calId)
        } else if (calendarManager.getCalendarId() >= 0) {
            // 如果之前有缓存过日历账户的id，就直接用
            calId = calendarManager.getCalendarId()
        } else {
            // 如果当前没有任何日历账户，就尝试创建一个
            val id: Long
            id = if (calendarManager.hasCalendarPermission()) {
                val timeZones = TimeZone.getDefault()
                val value = ContentValues()
                value.put(CalendarContract.Calendars.NAME, "waterpal")
                value.put(CalendarContract.Calendars.ACCOUNT_NAME, "reminder@calendar.example")
                value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.waterpal")
                value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, AppContextHolder.get().resources.getString(R.string.app_name))
                value.put(CalendarContract.Calendars.VISIBLE, 1)
                value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
                value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZones.id)
                value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "reminder@calendar.example")
                value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
                // Marking the caller as a sync adapter, with matching account parameters, lets the
                // app insert a calendar of its own.
                val calendarUri = Uri.parse("content://com.android.calendar/calendars").buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "reminder@calendar.example")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.waterpal")
                        .build()
                // parseId reads the trailing id segment of the returned URI; a null URI gives -1L.
                context.contentResolver.insert(calendarUri, value)?.let {
                    return@let ContentUris.parseId(it)
                } ?: -1L
            } else {
                -1L
            }
            calendarManager.saveCalendarId(id)
            // Only a positive stored id continues; -1 or 0 ends the method without creating an
            // event.
            calId = if (calendarManager.getCalendarId() > 0) {
                calendarManager.getCalendarId()
            } else {
                return
            }
        }

        // 上面获取到了日历账户的id

        // 创建关联日程
        val eventValues = ContentValues()
        eventValues.put(CalendarContract.Events.TITLE, title)
        eventValues.put(CalendarContract.Events.DESCRIPTION, description)
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calId)
        eventValues.put(CalendarContract.Events.EVENT_LOCATION, location)
        val mCal = Calendar.getInstance()
        // mCal starts at the base time. It first yields the repeat end date, then, with
        // alarm.toMillis() added, the first alert time.
        mCal.timeInMillis = DateUtils.getBaseTime()
        // P5M is an RFC 5545 duration of five minutes; recurring events give DURATION rather than
        // an end time.
        eventValues.put(CalendarContract.Events.DURATION, "P5M")
        val timeZone = mCal.timeZone
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)
        // calculate rrule-until time
        mCal.add(Calendar.MONTH, 1)
        // UNTIL is one calendar month after the base time, so each series ends a month out.
        val untilTime = mCal.timeInMillis
        var alarmTime = DateUtils.getBaseTime()
        // For example, if the base time is a day's midnight and toMillis() returns 8.5 hours, mCal
        // becomes 08:30 that day.
        mCal.timeInMillis = alarmTime + alarm.toMillis()
        // Locale.ENGLISH keeps the digits of the formatted UNTIL value ASCII whatever the device
        // locale.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH)
        // Only a days value whose bits equal 127 takes the daily branch. Any other value, or null
        // days, is written as a weekly rule.
        val repeat = alarm.days != null && alarm.days.bits == 127
        var hasDtStart = false
        if (repeat) {
            // 如果是每日重复
            if (System.currentTimeMillis() < mCal.timeInMillis && mCal.timeInMillis < RemindManager.getNextRemindTimeFromProvider()) {
                // 今天的提醒时间还没到且早于下一次提醒时间时，从第二天开始
                mCal.add(Calendar.DATE, 1)
            }

            // DTSTART is epoch milliseconds: the alarm time on the base day, or on the next day if
            // it was shifted above.
            eventValues.put(CalendarContract.Events.DTSTART, mCal.time.time)
            hasDtStart = true
            eventValues.put(CalendarContract.Events.RRULE, "FREQ=DAILY;UNTIL=${simpleDateFormat.format(untilTime)}")
        } else {
            // Index i is paired with dayOfWeek[i] and with Calendar.DAY_OF_WEEK minus one. Sunday
            // is 1 in Calendar, so i = 0 is Sunday.
            val dayOfWeek = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
            val daysString = StringBuilder()
            for (i in 0 until DaysOfWeek.dayValues().size) {
                if (alarm.days != null && alarm.days.days.contains(DaysOfWeek.dayValues()[i])) {
                    daysString.append(dayOfWeek[i]).append(",")
                    // DTSTART goes to the first selected day from today onward in the current
                    // Sunday-based week. Later selected days are only added to BYDAY.
                    if (!hasDtStart && mCal.get(Calendar.DAY_OF_WEEK) - 1 <= i) {
                        // continue skips only today, so a later selected day this week can still
                        // become DTSTART.
                        if (mCal.get(Calendar.DAY_OF_WEEK) - 1 == i && System.currentTimeMillis() < mCal.timeInMillis && mCal.timeInMillis < RemindManager.getNextRemindTimeFromProvider()) {
                            // 当天的提醒时间还没到且早于下一次提醒时间时，不从当天开始
                            continue
                        }
                        // Example: base day Tuesday (DAY_OF_WEEK 3) with Thursday selected (i = 4)
                        // moves mCal by 4 - 3 + 1 = 2 days.
                        mCal.add(Calendar.DATE, i - mCal.get(Calendar.DAY_OF_WEEK) + 1)
                        eventValues.put(CalendarContract.Events.DTSTART, mCal.time.time)
                        hasDtStart = true
                    }
                }
            }
            // 本周没有合适的开始日期时，从下一周开始
            for (i in 0 until DaysOfWeek.dayValues().size) {
                if (!hasDtStart && alarm.days != null && alarm.days.days.contains(DaysOfWeek.dayValues()[i])) {
                    // Runs only when no day this week qualified, and the first selected day in
                    // index order wins. Example: base day Friday (6) with only Monday (i = 1)
                    // selected moves mCal by 1 - 6 + 1 + 7 = 3 days.
                    mCal.add(Calendar.DATE, i - mCal.get(Calendar.DAY_OF_WEEK) + 1 + 7)
                    eventValues.put(CalendarContract.Events.DTSTART, mCal.time.time)
                    hasDtStart = true
                }
            }

            // WKST=SU matches the Sunday-first indexing used above.
            eventValues.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;UNTIL=${simpleDateFormat.format(untilTime)};WKST=SU;BYDAY=$daysString")
        }
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1)
        // The reminder row is added only if this insert returns a URI.
        val uri = context.contentResolver.insert(Uri.parse("content://com.android.calendar/events"), eventValues)
        // 获取事件的id
        uri?.let { eventUri ->
            val eid = ContentUris.parseId(eventUri)
            // 创建并管理与该事件相关的提醒，time by minutes
            val values = ContentValues()
            values.put(CalendarContract.Reminders.EVENT_ID, eid)
            // Zero minutes makes the alert fire at the event start, which is the alarm time.
            values.put(CalendarContract.Reminders.MINUTES, 0)
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            context.contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"), values)
        }
    }
}
