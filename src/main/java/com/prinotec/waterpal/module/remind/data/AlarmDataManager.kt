/*
 * Builds, stores and reads drink-reminder alarms through the content provider at
 * AlarmDataProvider.URI_ALARM. init creates a background HandlerThread, and every database call is
 * then posted to it, so init must run first: before it, workHandler is null, each post is skipped
 * and nothing happens. refreshDrinkAlarm creates an alarm every two hours between the wake-up and
 * sleep settings. It passes each one through getProcessedAlarm for the nap and weekend rules,
 * drops alarms that sit too close together, and sends the list to the provider's refresh method.
 * In the ":work" process, changes to the time settings stored in HBMMKV trigger a rebuild unless
 * the adjusted flag is set.
 */
package com.prinotec.waterpal.module.remind.data

import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBAppInfoUtil
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.waterpal.common.utils.ContentProviderUtils
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.module.remind.data.bean.Alarm
import com.prinotec.waterpal.module.remind.data.bean.WeekInfo
import java.util.Calendar

object AlarmDataManager {

    /**
     * Query results are delivered on the handler passed to queryAlarmList, or on the main thread
     * when that handler is null.
     */
    interface AlarmDataListener {
        fun onAlarmDataPrepared(alarmList: MutableList<Alarm>)
    }

    /**
     * Once set to true, observer-triggered rebuilds in init stop, so user-edited alarms are not
     * replaced.
     */
    const val MMKV_HAS_ADJUSTED_DRINK_ALARM = "MMKV_HAS_ADJUSTED_DRINK_ALARM"
    /**
     * Set once after the first automatic rebuild is posted, so init generates the default list
     * only the first time it runs.
     */
    const val MMKV_HAS_AUTO_GENERATED_DRINK_ALARM = "MMKV_HAS_AUTO_GENERATED_DRINK_ALARM"


    /**
     * Single-looper handler: provider work runs one task at a time, in the order it was posted, so
     * an insert posted before a query is seen by that query.
     */
    private var workHandler: Handler? = null
    private var mainHandler: Handler? = null

    /**
     * Returns null to drop the alarm, or the same instance, possibly changed in place. The nap
     * rule applies only when wakeUpTime < napStartTime. A null alarm throws there through !!.
     */
    fun getProcessedAlarm(alarm: Alarm?): Alarm? {
        val wakeUpTime = UserSettingData.wakeUpTime
        val napStartTime = UserSettingData.napStartTime
        val napEndTime = UserSettingData.napEndTime

        //1.如果设置了午睡，先去掉午睡时间段内的喝水闹钟
        if (wakeUpTime < napStartTime) {
            // Example, wake 7:00 and nap 13:00–14:00: an alarm at 13:30 or exactly 14:00 is
            // dropped (end bound inclusive), but one at 13:00 is not.
            if (alarm!!.timeMillis > napStartTime && napEndTime >= alarm.timeMillis) {
                return null
            } else if (alarm.timeMillis == napStartTime &&  alarm.timeMillis - 10 * 60 * 1000 > wakeUpTime) {
                alarm.timeMillis = alarm.timeMillis - 10 * 60 * 1000
            }
            return getProcessedAlarmAccordingWeekendWakeUpTime(alarm)
        } else {
            return getProcessedAlarmAccordingWeekendWakeUpTime(alarm)
        }
    }

    /**
     * Clears the weekend bits of alarms that fall before the weekend wake-up time. Nothing is
     * dropped. Equal wake and sleep times leave the alarm unchanged.
     */
    private fun getProcessedAlarmAccordingWeekendWakeUpTime(alarm: Alarm?): Alarm? {
        //2.去掉周末起床时间前、醒来起床时间后的喝水闹钟
        val wakeUpTime = UserSettingData.wakeUpTime
        val sleepTime = UserSettingData.sleepTime
        val weekendWakeUpTime = UserSettingData.weekendWakeUpTime
        if (wakeUpTime == sleepTime) {
            return alarm
        } else if (wakeUpTime > sleepTime) {
            val currentDayEnd = HBDateUtil.getCurrentDayEnd()
            if (wakeUpTime + 1 <= weekendWakeUpTime && weekendWakeUpTime < currentDayEnd) {
                if (wakeUpTime <= alarm!!.timeMillis && alarm.timeMillis < weekendWakeUpTime) {
                    // 32 / 64：周末两天对应的位
                    alarm.weekInfo?.unselectDayOfWeek(32)
                    alarm.weekInfo?.unselectDayOfWeek(64)
                }
            } else {
                if (HBDateUtil.getCurrentDayStart() <= weekendWakeUpTime && sleepTime > weekendWakeUpTime) {
                    if (HBDateUtil.getCurrentDayStart() <= alarm!!.timeMillis && alarm.timeMillis < weekendWakeUpTime) {
                        alarm.weekInfo?.unselectDayOfWeek(32)
                        alarm.weekInfo?.unselectDayOfWeek(64)
                    }
                }
            }
        } else if (weekendWakeUpTime != -1L && weekendWakeUpTime > wakeUpTime) {
            if (wakeUpTime <= alarm!!.timeMillis && alarm.timeMillis < weekendWakeUpTime) {
                alarm.weekInfo?.unselectDayOfWeek(32)
                alarm.weekInfo?.unselectDayOfWeek(64)
            }
        }
        return alarm
    }

    /**
     * Rows are matched only by hour and minute, so every stored alarm at that time is deleted.
     */
    fun deleteAlarm(context: Context, alarm: Alarm?) {
        if (alarm == null) {
            return
        }
        val hour = alarm.hour
        val minute = alarm.minute
        workHandler?.post {
            context.contentResolver.delete(AlarmDataProvider.URI_ALARM, "Hour = ? AND Minute = ?", arrayOf("$hour", "$minute"))
        }
    }

    fun hasAdjustedDrinkReminderAlarm(): Boolean {
        return HBMMKV.getBoolean(MMKV_HAS_ADJUSTED_DRINK_ALARM, false)
    }

    /**
     * Handlers are created before refreshDrinkAlarm because it posts to workHandler. The generated
     * flag is written right after the post, before the rebuild has actually run.
     */
    fun init(handlerThreadName: String) {
        mainHandler = Handler(Looper.getMainLooper())
        val handlerThread = HandlerThread(handlerThreadName)
        handlerThread.start()
        workHandler = Handler(handlerThread.looper)
        //初始化是否生成过默认的喝水闹钟列表
        if (!HBMMKV.getBoolean(MMKV_HAS_AUTO_GENERATED_DRINK_ALARM, false)) {
            refreshDrinkAlarm()
            HBMMKV.putBoolean(MMKV_HAS_AUTO_GENERATED_DRINK_ALARM, true)
        }
        // Observers are registered only in the process whose name is the package plus ":work", so
        // only that process rebuilds on settings changes. Each callback runs on workHandler.
        if (HBAppInfoUtil.getProcessName(HBApplication.context) == HBApplication.context.packageName + ":work") {
            HBMMKV.registerObserver(HBApplication.context, object : ContentObserver(workHandler) {
                override fun onChange(selfChange: Boolean) {
                    if (!hasAdjustedDrinkReminderAlarm()) {
                        refreshDrinkAlarm()
                    }
                }
            }, "MMKV_WEEKEND_WAKE_UP_TIME")
            HBMMKV.registerObserver(HBApplication.context, object : ContentObserver(workHandler) {
                override fun onChange(selfChange: Boolean) {
                    if (!hasAdjustedDrinkReminderAlarm()) {
                        refreshDrinkAlarm()
                    }
                }
            }, "MMKV_NAP_START_TIME")
            HBMMKV.registerObserver(HBApplication.context, object : ContentObserver(workHandler) {
                override fun onChange(selfChange: Boolean) {
                    if (!hasAdjustedDrinkReminderAlarm()) {
                        refreshDrinkAlarm()
                    }
                }
            }, "MMKV_NAP_END_TIME")
            HBMMKV.registerObserver(HBApplication.context, object : ContentObserver(workHandler) {
                override fun onChange(selfChange: Boolean) {
                    if (!hasAdjustedDrinkReminderAlarm()) {
                        refreshDrinkAlarm()
                    }
                }
            }, "MMKV_WAKE_UP_TIME")
            HBMMKV.registerObserver(HBApplication.context, object : ContentObserver(workHandler) {
                override fun onChange(selfChange: Boolean) {
                    if (!hasAdjustedDrinkReminderAlarm()) {
                        refreshDrinkAlarm()
                    }
                }
            }, "MMKV_SLEEP_TIME")
        }
    }

    /**
     * Upsert keyed on hour and minute: an existing row at that time is updated, otherwise a new
     * row is inserted. A null weekInfo throws on the caller thread before anything is posted.
     */
    fun insertAlarm(context: Context, alarm: Alarm?) {
        if (alarm == null) {
            return
        }
        val values = ContentValues().apply {
            put("Enable", if (alarm.isEnabled) 1 else 0)
            put("Hour", alarm.hour)
            put("Minute", alarm.minute)
            val weekInfo = alarm.weekInfo
            put("SelectedDaysOfWeek", weekInfo!!.selectedDaysOfWeek)
        }
        workHandler?.post {
            var cursor: Cursor? = null
            try {
                // The selection arguments read alarm.hour and alarm.minute when the task runs,
                // while values were copied earlier on the caller thread.
                cursor = context.contentResolver.query(AlarmDataProvider.URI_ALARM, null,
                        "Hour = ? AND Minute = ?", arrayOf("${alarm.hour}", "${alarm.minute}"),"Hour asc,Minute asc")
                if (cursor!!.count > 0) {
                    context.contentResolver.update(AlarmDataProvider.URI_ALARM, values,
                            "Hour = ? AND Minute = ?", arrayOf("${alarm.hour}", "${alarm.minute}"))
                } else {
                    context.contentResolver.insert(AlarmDataProvider.URI_ALARM, values)
                }
            } catch (e : Exception) {
                // Provider errors are reported and swallowed, so the caller gets no signal of
                // failure.
                e.reportException()
            } finally {
                cursor?.close()
            }
        }
    }

    /**
     * Posts the read to the worker, then posts the result to callbackHandler, or to mainHandler,
     * which needs init. Rows are ordered by hour, then minute.
     */
    fun queryAlarmList(context: Context, listener: AlarmDataListener, callbackHandler: Handler?) {
        workHandler?.post {
            val alarmList = ArrayList<Alarm>()
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(AlarmDataProvider.URI_ALARM, null, null, null, "Hour asc,Minute asc")
                while (cursor!!.moveToNext()) {
                    val hour = cursor.getInt(cursor.getColumnIndex("Hour"))
                    val minute = cursor.getInt(cursor.getColumnIndex("Minute"))
                    val selectedDayOfWeek = cursor.getInt(cursor.getColumnIndex("SelectedDaysOfWeek"))
                    val enableInt = cursor.getInt(cursor.getColumnIndex("Enable"))
                    val enable = enableInt == 1
                    val alarm = Alarm(hour, minute)
                    alarm.isEnabled = enable
                    alarm.weekInfo = WeekInfo(selectedDayOfWeek)
                    alarmList.add(alarm)
                }
            } catch (e : Exception) {
                // After an error, rows read before the failure are still delivered, so the
                // listener may get a partial or empty list.
                e.reportException()
            } finally {
                cursor?.close()
            }
            (callbackHandler ?: mainHandler!!).post {
                listener.onAlarmDataPrepared(alarmList)
            }
        }
    }

    /**
     * Rebuilds the whole list from the settings on the worker thread. Which of the three branches
     * runs depends on how sleepTime compares with wakeUpTime.
     */
    fun refreshDrinkAlarm() {
        workHandler?.post {
            val alarmList = ArrayList<Alarm>()
            val wakeUpTime = UserSettingData.wakeUpTime
            val sleepTime = UserSettingData.sleepTime
            // 每隔两小时生成一个喝水闹钟
            if (sleepTime > wakeUpTime) {
                val alarm = Alarm(wakeUpTime)
                val processAlarm = getProcessedAlarm(alarm)
                processAlarm?.let { alarmList.add(it) }
                var nextAlarmTime = wakeUpTime + 7200000L
                while (nextAlarmTime < sleepTime) {
                    val nextAlarm = Alarm(nextAlarmTime)
                    val processNextAlarm = getProcessedAlarm(nextAlarm)
                    processNextAlarm?.let { alarmList.add(it) }
                    nextAlarmTime += 7200000L
                }
                //设置了午休时间时，在午休结束后补一个闹钟
                val napStartTime = UserSettingData.napStartTime
                val napEndTime = UserSettingData.napEndTime
                // The alarm ten minutes after nap end is added without the nap or weekend
                // processing, and only if it falls inside the wake window.
                if (napEndTime != -1L && napStartTime != -1L) {
                    if (wakeUpTime < napStartTime) {
                        val targetTime = napEndTime + 10 * 60 * 1000
                        if (wakeUpTime < targetTime && targetTime < sleepTime) {
                            alarmList.add(Alarm(targetTime))
                        }
                    }
                }
            } else if (sleepTime == wakeUpTime) {
                val wakeUpCalendar = Calendar.getInstance()
                wakeUpCalendar.timeInMillis = HBDateUtil.getCurrentDayStart() + wakeUpTime
                val currentAlarm = Alarm(
                    wakeUpCalendar[Calendar.HOUR_OF_DAY],
                    wakeUpCalendar[Calendar.MINUTE]
                )
                val currentProcessAlarm = getProcessedAlarm(currentAlarm)
                currentProcessAlarm?.let { alarmList.add(it) }

                val sleepTimeCalendar = Calendar.getInstance()
                sleepTimeCalendar.timeInMillis = wakeUpCalendar.timeInMillis
                sleepTimeCalendar.add(Calendar.DAY_OF_MONTH, 1)
                while (wakeUpCalendar.timeInMillis + 7200000L < sleepTimeCalendar.timeInMillis) {
                    wakeUpCalendar.timeInMillis = wakeUpCalendar.timeInMillis + 7200000L
                    val alarm = Alarm(
                        wakeUpCalendar[Calendar.HOUR_OF_DAY],
                        wakeUpCalendar[Calendar.MINUTE]
                    )
                    val processAlarm = getProcessedAlarm(alarm)
                    processAlarm?.let { alarmList.add(it) }
                }

                //设置了午休时间时，在午休结束后补一个闹钟
                val napStartTime = UserSettingData.napStartTime
                val napEndTime = UserSettingData.napEndTime
                if (napEndTime != -1L && napStartTime != -1L) {
                    if (wakeUpTime < napStartTime) {
                        // In this branch the nap-end alarm is added without checking it against
                        // the wake window.
                        val alarm = Alarm(napEndTime + 10 * 60 * 1000)
                        alarmList.add(alarm)
                    }
                }
            } else {
                val wakeUpAlarm = Alarm(wakeUpTime)
                val processAlarm = getProcessedAlarm(wakeUpAlarm)
                processAlarm?.let { alarmList.add(it) }

                val currentTimeWakeUp = Calendar.getInstance()
                currentTimeWakeUp.timeInMillis = HBDateUtil.getCurrentDayStart() + wakeUpTime
                val currentTimeSleep = Calendar.getInstance()
                currentTimeSleep.timeInMillis = HBDateUtil.getCurrentDayStart() + sleepTime
                currentTimeSleep.add(Calendar.DAY_OF_MONTH, 1)
                while (currentTimeWakeUp.timeInMillis + 7200000L < currentTimeSleep.timeInMillis) {
                    currentTimeWakeUp.timeInMillis = currentTimeWakeUp.timeInMillis + 7200000L
                    val alarm = Alarm(
                        currentTimeWakeUp[Calendar.HOUR_OF_DAY],
                        currentTimeWakeUp[Calendar.MINUTE]
                    )
                    val processAlarm = getProcessedAlarm(alarm)
                    processAlarm?.let { alarmList.add(it) }
                }
                //设置了午休时间时，在午休结束后补一个闹钟
                val napStartTime = UserSettingData.napStartTime
                val napEndTime = UserSettingData.napEndTime
                if (napEndTime != -1L && napStartTime != -1L) {
                    if (wakeUpTime < napStartTime) {
                        val currentDayEnd = HBDateUtil.getCurrentDayEnd()
                        val targetTime = napEndTime + 10 * 60 * 1000
                        // The nap-end alarm uses the same two-range test as the weekend rule:
                        // after wake-up and before the end of today, or else from the start of
                        // today up to sleep.
                        if (wakeUpTime + 1 <= targetTime && targetTime < currentDayEnd) {
                            alarmList.add(Alarm(targetTime))
                        } else {
                            if (HBDateUtil.getCurrentDayStart() <= targetTime && sleepTime > targetTime) {
                                alarmList.add(Alarm(targetTime))
                            }
                        }
                    }
                }
            }
            // Sorting by Alarm's natural order puts each alarm right after its nearest earlier
            // neighbour, which the gap check below needs.
            alarmList.sort()
            var lastAlarm: Alarm? = null
            val iterator = alarmList.iterator()
            while (iterator.hasNext()) {
                val alarm = iterator.next()
                //与上一个闹钟间隔不超过20分钟的，去掉时间较晚的那个
                if (lastAlarm == null) {
                    lastAlarm = Alarm(alarm.timeMillis)
                } else if (alarm.timeMillis - lastAlarm.timeMillis <= 7200000L / 6) {
                    lastAlarm = Alarm(alarm.timeMillis)
                    iterator.remove()
                } else {
                    lastAlarm = Alarm(alarm.timeMillis)
                }
            }
            alarmList.sort()
            val extras = Bundle().apply {
                // Setting the class loader lets the provider side unpack the Parcelable Alarm list
                // from the Bundle.
                classLoader = AlarmDataManager::class.java.classLoader
                putParcelableArrayList("EXTRA_ALARM_LIST", alarmList)
            }
            // The provider method replaces the stored alarms with this list. It runs on the worker
            // thread, after all tasks posted earlier.
            ContentProviderUtils.call(AlarmDataProvider.URI_ALARM, "METHOD_REFRESH_ALARMS_TABLE", null, extras)
        }
    }

    /**
     * Call this when the user edits alarms so later settings changes no longer overwrite them.
     */
    fun setHasAdjustedDrinkReminderAlarm() {
        HBMMKV.putBoolean(MMKV_HAS_ADJUSTED_DRINK_ALARM, true)
    }

    @Synchronized
    fun updateAlarm(context: Context, alarm: Alarm?, oldAlarm: Alarm) {
        if (alarm == null) {
            return
        }
        val values = ContentValues()
        values.put("Enable", if (alarm.isEnabled) 1 else 0)
        values.put("Hour", alarm.hour)
        values.put("Minute", alarm.minute)
        val weekInfo = alarm.weekInfo
        values.put("SelectedDaysOfWeek", weekInfo!!.selectedDaysOfWeek)
        workHandler?.post {
            context.contentResolver.update(AlarmDataProvider.URI_ALARM, values,
                    "Hour = ? AND Minute = ?", arrayOf("${oldAlarm.hour}", "${oldAlarm.minute}"))
        }
    }

    /**
     * Unlike the other provider calls, this one runs directly on the caller's thread, not through
     * workHandler.
     */
    fun updateDBHelper() {
        ContentProviderUtils.call(AlarmDataProvider.URI_ALARM, "METHOD_UPDATE_ALARMS_DB_HELPER", null, null)
    }
}
