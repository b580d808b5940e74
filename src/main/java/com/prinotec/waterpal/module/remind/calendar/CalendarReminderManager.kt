/*
 * Keeps the device calendar in step with the app's drink alarms: each enabled alarm becomes a
 * repeating calendar event with an alert at its start, placed in a local calendar that this object
 * creates for itself. init must run first. It starts a worker thread and watches the alarm
 * provider, so any alarm change runs updateCalendarReminder. That method clears the old reminder
 * events on the worker thread and reloads the alarms. When the setting is on, it then adds one
 * event per enabled alarm through addCalendarEvent. The calendar's row id is cached in HBMMKV
 * through calendarId and checked against the provider before each insert.
 */
package com.prinotec.waterpal.module.remind.calendar

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider
import com.prinotec.waterpal.module.remind.data.bean.Alarm
import com.prinotec.waterpal.module.remind.data.bean.WeekInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TimeZone

object CalendarReminderManager {
    /**
     * 保存日历账户id的key
     */
    const val MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID = "MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID"
    // 需要检查的日历权限
    val REQUIRED_CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

    // 日历类型账户名
    const val CALENDARS_NAME = "waterpal"
    /**
     * Together with CALENDARS_ACCOUNT_TYPE, this pair both creates and finds the app's calendar.
     * Changing either makes checkCalendarAccount miss a calendar made earlier, so a new one is
     * created.
     */
    const val CALENDARS_ACCOUNT_NAME = "reminder@calendar.example"
    const val CALENDARS_ACCOUNT_TYPE = "com.android.waterpal"

    /**
     * These three strings name the same tables as the CONTENT_URI values of
     * CalendarContract.Calendars, Events and Reminders.
     */
    const val CALENDER_URL = "content://com.android.calendar/calendars"
    const val CALENDER_EVENT_URL = "content://com.android.calendar/events"
    const val CALENDER_REMINDER_URL = "content://com.android.calendar/reminders"

    /**
     * Null until init runs; while it is null, deleteCalendarEvent posts nothing.
     */
    var workHandler: Handler? = null

    /**
     * 添加一个账户，是使用 CalendarContract.Calendars 这个 Content Provider
     */
    private fun addCalendarAccount(context: Context): Long {
        // Without both permissions no insert is tried, and -1 is returned, the same value as a
        // failed insert.
        if (!isCalendarPermissionsGranted()) {
            return -1
        }
        val tz = TimeZone.getDefault()

        val value = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, HBApplication.context.resources.getString(R.string.app_name))
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.CalendarEntity.CAL_ACCESS_OWNER
            )
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tz.id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }

        var uri = Uri.parse(CALENDER_URL)
        // The calendar provider only lets a sync adapter create calendars, so the insert carries
        // the sync adapter flag plus the matching account name and type as query parameters.
        uri = uri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE).build()
        val result: Uri? = context.contentResolver.insert(uri, value)
        // The new row id is the last path segment of the returned uri; a null result from the
        // provider yields -1.
        return if (result != null) ContentUris.parseId(result) else -1
    }

    /**
     * Inserts one repeating event for alarm into the app's calendar, creating the calendar if
     * needed, and attaches an alert to it. Returns silently without permission or without a
     * calendar id.
     */
    internal fun addCalendarEvent(context: Context, title: String, description: String, location: String, alarm: Alarm) {
        if (!isCalendarPermissionsGranted()) {
            return
        }
        val calId: Long = checkAndAddCalendarAccount(context)
        if (calId < 0) {
            return
        }
        val name = title
        val eventLocation = location
        val value = ContentValues()
        val calendars = Calendar.getInstance()
        value.put(CalendarContract.Events.TITLE, name)
        value.put(CalendarContract.Events.DESCRIPTION, description)
        value.put(CalendarContract.Events.CALENDAR_ID, calId)
        value.put(CalendarContract.Events.EVENT_LOCATION, eventLocation)

        // The recurrence ends one month after the start of today; the first occurrence is worked
        // out below from the same day start.
        calendars.timeInMillis = HBDateUtil.getCurrentDayStart()
        value.put(CalendarContract.Events.DURATION, "P5M")
        value.put(CalendarContract.Events.EVENT_TIMEZONE, calendars.timeZone.id)

        // 一个月后截止
        calendars.add(Calendar.MONTH, 1)
        val endTime = calendars.timeInMillis

        // The start candidate is today's start plus alarm.timeMillis, used as an offset from
        // midnight; calendars is moved forward from here to the first occurrence.
        calendars.timeInMillis = HBDateUtil.getCurrentDayStart() + alarm.timeMillis
        // Formats endTime for the UNTIL part of the recurrence rule, using the device's default
        // time zone.
        val format = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH)

        // 127 表示一周七天全部选中
        if (alarm.weekInfo?.selectedDaysOfWeek == 127) {
            // For a daily alarm whose time today is still ahead but earlier than
            // RemindManager.getNextRemindTime(), the first occurrence is moved to tomorrow; otherwise
            // it starts today at the alarm time, even if that time has passed.
            if (System.currentTimeMillis() < calendars.timeInMillis && calendars.timeInMillis < RemindManager.getNextRemindTime()) {
                calendars.add(Calendar.DAY_OF_MONTH, 1)
            }
            value.put(CalendarContract.Events.DTSTART, calendars.time.time)
            value.put(CalendarContract.Events.RRULE, "FREQ=DAILY;UNTIL=" + format.format(endTime))
        } else {
            // Index i is treated as days since Sunday, as the comparisons with DAY_OF_WEEK - 1
            // below assume, so be[i] is the BYDAY code paired with WeekInfo.DAY_OF_WEEK_ARRAY[i].
            val be = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
            val builder = java.lang.StringBuilder()
            var isFistDate = false
            for (i in 0 until WeekInfo.DAY_OF_WEEK_ARRAY.size) {
                if (alarm.weekInfo?.getSelectedDaysOfWeekSet()?.contains(WeekInfo.DAY_OF_WEEK_ARRAY[i]) == true) {
                    // Each selected day appends its code and a comma in Sunday-first order; for
                    // example, Monday and Friday give MO,FR,.
                    builder.append(be[i])
                    builder.append(",")
                    if (!isFistDate) {
                        // Only days from today onward in the current week qualify as the first
                        // start. A later day always moves there. Today is used unless the alarm is
                        // still ahead of now and earlier than RemindManager.getNextRemindTime(),
                        // the same case the daily branch pushes back. Example: on Wednesday
                        // (DAY_OF_WEEK 4) with Friday (i = 5) selected, 5 - 4 + 1 = 2 days are
                        // added.
                        if (calendars.get(Calendar.DAY_OF_WEEK) - 1 <= i) {
                            if (calendars.get(Calendar.DAY_OF_WEEK) - 1 != i || (System.currentTimeMillis() >= calendars.timeInMillis || calendars.timeInMillis >= RemindManager.getNextRemindTime())) {
                            calendars.add(Calendar.DAY_OF_MONTH, i - calendars.get(Calendar.DAY_OF_WEEK) + 1)
                            value.put(CalendarContract.Events.DTSTART, calendars.time.time)
                            isFistDate = true
                            }
                        }
                    }
                }
            }
            // Reached with no start yet when every selected day falls before today in this week,
            // or when today was passed over; the first selected day of next week is then taken.
            // Example: on Wednesday with only Monday (i = 1) selected, 1 - 4 + 1 + 7 = 5 days lead
            // to next Monday.
            for(i in 0 until WeekInfo.DAY_OF_WEEK_ARRAY.size) {
                if (isFistDate) {
                    break
                }
                if (alarm.weekInfo?.getSelectedDaysOfWeekSet()?.contains(WeekInfo.DAY_OF_WEEK_ARRAY[i]) == true) {
                    calendars.add(Calendar.DAY_OF_MONTH, i - calendars.get(Calendar.DAY_OF_WEEK) + 1 + 7)
                    value.put(CalendarContract.Events.DTSTART, calendars.time.time)
                    isFistDate = true
                }
            }
            // "rrule" is the same column as CalendarContract.Events.RRULE; WKST=SU starts weeks on
            // Sunday, matching the index order above.
            value.put("rrule",
                "FREQ=WEEKLY;UNTIL=" + format.format(endTime) + ";WKST=SU;BYDAY=" + builder)
        }
        // Flags the event as having reminders, to match the reminder row inserted below.
        value.put(CalendarContract.Events.HAS_ALARM, 1)

        val newEvent = context.contentResolver.insert(Uri.parse(CALENDER_EVENT_URL), value)

        if (newEvent != null) {
            val valuesReminders = ContentValues()
            valuesReminders.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent))
            // Zero minutes makes the alert fire as each occurrence starts. No reminder row is
            // added when the event insert returned null.
            valuesReminders.put(CalendarContract.Reminders.MINUTES, 0)
            valuesReminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            context.contentResolver.insert(Uri.parse(CALENDER_REMINDER_URL), valuesReminders)
        }
    }

    /**
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     * 获取账户成功返回账户id，否则返回-1
     */
    private fun checkAndAddCalendarAccount(context: Context): Long {
        // A calendar found in the provider wins and refreshes the cache. checkCalendarAccount
        // clears the cached id whenever its query finds no usable row, so the cached value below
        // is only reached when that query gave no cursor.
        val oldId = checkCalendarAccount(context)
        if (oldId >= 0) {
            calendarId = oldId
            return oldId
        } else {
            if (calendarId >= 0) {
                return calendarId
            }
        }
        // Stores whatever addCalendarAccount returns, -1 included; an id of 0 is kept in the cache
        // but reported as -1.
        calendarId = addCalendarAccount(context)
        return if (calendarId > 0) calendarId else -1
    }

    /**
     * 检查是否存在日历账户
     */
    private fun checkCalendarAccount(context: Context): Long {
        val cursor = context.contentResolver.query(
            Uri.parse(CALENDER_URL), null,
            "(${CalendarContract.Calendars.ACCOUNT_NAME} = ?) and (${CalendarContract.Calendars.ACCOUNT_TYPE} = ?)",
            arrayOf(CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE), null) ?: return -1
        // use closes the cursor even on the early return of an id from inside the block.
        return cursor.use {
            val count = it.count
            // 存在账户，取第一个有效账户的id返回
            if (count > 0) {
                cursor.moveToFirst()
                do {
                    val index = cursor.getColumnIndex(CalendarContract.Calendars._ID)
                    val id = cursor.getLong(index)
                    // Rows with a non-positive id are skipped; if none is positive, the cache is
                    // cleared and -1 returned.
                    if (id > 0) {
                        return id
                    }
                }while (cursor.moveToNext())
            }
            calendarId = -1
            -1
        }
    }

    fun deleteCalendarEvent() {
        // Runs on the worker thread, so the caller returns before the events are gone.
        workHandler?.post {
            if (!isCalendarPermissionsGranted()) {
                return@post
            }
            // The stored id only gates the delete: the query matches events by title in any
            // calendar, not by this id.
            val calendarId = this.calendarId
            if(calendarId<0) {
                return@post
            }
            var cursor: Cursor? = null
            try {
                // Matches rows whose title contains the formatted event title and that are not
                // marked deleted; each match is then deleted through its own uri.
                cursor = HBApplication.context.contentResolver.query(
                    Uri.parse(CALENDER_EVENT_URL), null,
                    "(${CalendarContract.Events.TITLE} like ?) and (${CalendarContract.Events.DELETED} != 1)",
                    arrayOf("%${HBApplication.context.getString(R.string.drink_reminder_calendar_event_title, HBApplication.context.getString(R.string.app_name))}%"), null)
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID))
                        val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id)
                        HBApplication.context.contentResolver.delete(deleteUri, null, null)
                    }
                }
            } catch (e: java.lang.Exception) {
                // A failure is reported and stops the remaining deletes; the cursor is still
                // closed in finally.
                e.reportException()
            }finally {
                cursor?.close()
            }
        }
    }

    /**
     * Whether the calendar holds a drink reminder event of this app, found as deleteCalendarEvent
     * finds the events it deletes; false without calendar permission.
     */
    fun isCalendarEventInserted(): Boolean {
        if (!isCalendarPermissionsGranted()) {
            return false
        }
        var cursor: Cursor? = null
        try {
            // Runs on the calling thread, unlike deleteCalendarEvent, so it can still see events
            // that a pending delete has not yet removed.
            cursor = HBApplication.context.contentResolver.query(
                Uri.parse(CALENDER_EVENT_URL), null,
                "(${CalendarContract.Events.TITLE} like ?) and (${CalendarContract.Events.DELETED} != 1)",
                arrayOf("%${HBApplication.context.getString(R.string.drink_reminder_calendar_event_title, HBApplication.context.getString(R.string.app_name))}%"), null)
            return cursor != null && cursor.count > 0
        } catch (e: java.lang.Exception) {
            e.reportException()
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * Persisted in HBMMKV with -1 as the no-calendar value, so it survives restarts. Each read
     * goes to storage, which is why deleteCalendarEvent copies it into a local.
     */
    var calendarId: Long
        get() = HBMMKV.getLong(MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID, -1)
        set(value) = HBMMKV.putLong(MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID, value)

    /**
     * Starts the worker thread named reminderName and watches URI_ALARM and its descendant uris;
     * onChange runs on that thread because the observer is given workHandler.
     */
    fun init(reminderName: String) {
        val thread = HandlerThread(reminderName)
        thread.start()
        workHandler = Handler(thread.looper)

        HBApplication.context.contentResolver.registerContentObserver(AlarmDataProvider.URI_ALARM, true, object : ContentObserver(workHandler) {
            override fun onChange(selfChange: Boolean) {
                updateCalendarReminder()
            }
        })
    }

    fun isCalendarPermissionsGranted(): Boolean {
        for(permission in REQUIRED_CALENDAR_PERMISSIONS) {
            // Both read and write must be granted; the first one missing returns false.
            if (ContextCompat.checkSelfPermission(HBApplication.context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun updateCalendarReminder() {
        if (!isCalendarPermissionsGranted()) {
            return
        }
        // The delete runs even when the calendar setting is off, so turning the setting off clears
        // the events on the next update.
        deleteCalendarEvent()
        AlarmDataManager.queryAlarmList(HBApplication.context, object :
            AlarmDataManager.AlarmDataListener {
            override fun onAlarmDataPrepared(alarmList: MutableList<Alarm>) {
                try {
                    if (RemindSettingData.calendarAidReminderEnable) {
                        // Sorting uses Alarm's own ordering, so events are inserted in that order.
                        Collections.sort(alarmList)
                        for(alarm in alarmList) {
                            // Disabled alarms get no event. An exception while adding is printed
                            // and ends the loop, so later alarms get no event either.
                            if (alarm.isEnabled) {
                                addCalendarEvent(
                                    HBApplication.context, HBApplication.context.getString(
                                        R.string.drink_reminder_calendar_event_title,HBApplication.context.getString(R.string.app_name)),
                                    HBApplication.context.getString(R.string.drink_reminder_calendar_event_desc,HBApplication.context.getString(R.string.app_name)),
                                    HBApplication.context.getString(R.string.drink_reminder_calendar_event_location,HBApplication.context.getString(R.string.app_name)),
                                    alarm
                                )
                            }
                        }
                    }
                }catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }, workHandler)
    }

}
