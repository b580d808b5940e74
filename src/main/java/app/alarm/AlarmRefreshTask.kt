/*
 * Builds the list of reminder times for a day from a stored start and end, spaced two hours apart,
 * and hands it to the alarm provider. run() picks one of three layouts: a window inside one day
 * when end is after start, a full 24-hour cycle when they are equal, or a window running past
 * midnight when end is before start. Each time passes through AlarmScheduler.applyNapScheduleOf,
 * which can drop it by returning null. The list is then sorted, thinned of close neighbours and
 * sent in a Bundle through ProviderCaller.
 */
package app.alarm

import android.os.Bundle
import app.keepalive.device.ProviderCaller
import app.remind.alarm.model.Alarm
import app.storage.KeyValueStore
import app.util.DateUtils
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider
import java.util.Calendar

class AlarmRefreshTask : Runnable {

    override fun run() {
        val alarms = ArrayList<Alarm>()
        // Values are millis of the day; with the defaults, Alarm(long) turns 28800000 into 8:00
        // and 79200000 into 22:00.
        val start = KeyValueStore.getLong("", 28800000L)
        val end = KeyValueStore.getLong("", 79200000L)
        if (end > start) {
            val firstAlarm = Alarm(start)
            val newAlarm = AlarmScheduler.applyNapScheduleOf(firstAlarm)
            if (newAlarm != null) {
                alarms.add(newAlarm)
            }
            var time = start
            while (true) {
                // Steps two hours and stops before reaching end: with the defaults the times are
                // 8:00, 10:00 and so on up to 20:00, and 22:00 itself is left out.
                time += 7200000L
                if (time >= end) {
                    break
                }
                val newAlarmTemp = Alarm(time)
                val tempAlarm = AlarmScheduler.applyNapScheduleOf(newAlarmTemp)
                if (tempAlarm != null) {
                    alarms.add(tempAlarm)
                }
            }

            val lastSleepStartTime = KeyValueStore.getLong("", -1)
            val lastSleepEndTime = KeyValueStore.getLong("", -1)
            // -1 is the default when a value is absent, so the extra time is added only when both
            // values exist and start is before the first one.
            if (lastSleepEndTime != -1L && lastSleepStartTime != -1L && start < lastSleepStartTime) {
                // Extra alarm 10 minutes after the stored end time, kept only inside the start..end range
                val extraAlarm = lastSleepEndTime + 600000
                if (start < extraAlarm && extraAlarm < end) {
                    alarms.add(Alarm(extraAlarm))
                }
            }
        } else if (end == start) {
            val current = Calendar.getInstance()
            current.timeInMillis = DateUtils.getTodayZeroOfMillis() + start
            val firstAlarm = Alarm(current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE))
            val newAlarm = AlarmScheduler.applyNapScheduleOf(firstAlarm)
            if (newAlarm != null) {
                alarms.add(newAlarm)
            }
            val endCal = Calendar.getInstance()
            endCal.timeInMillis = current.timeInMillis
            endCal.add(Calendar.DATE, 1)
            // Adds a time every two hours while it stays under one day past the first. A start of
            // 8:00 gives eleven more, from 10:00 through 6:00 the next morning, with the Calendar
            // carrying the hours past midnight.
            while (current.timeInMillis + 7200000L < endCal.timeInMillis) {
                current.timeInMillis = current.timeInMillis + 7200000L
                val newAlarmTemp  = Alarm(current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE))
                val tempAlarm = AlarmScheduler.applyNapScheduleOf(newAlarmTemp)
                if (tempAlarm != null) {
                    alarms.add(tempAlarm)
                }
            }

            val lastSleepStartTime = KeyValueStore.getLong("", -1)
            val lastSleepEndTime = KeyValueStore.getLong("", -1)
            if (lastSleepEndTime != -1L && lastSleepStartTime != -1L && start < lastSleepStartTime) {
                alarms.add(Alarm(lastSleepEndTime + 600000))
            }
        } else {
            val firstAlarm = Alarm(start)
            val newAlarm = AlarmScheduler.applyNapScheduleOf(firstAlarm)
            if (newAlarm != null) {
                alarms.add(newAlarm)
            }

            val nowCal = Calendar.getInstance()
            nowCal.timeInMillis = DateUtils.getTodayZeroOfMillis() + start
            val endCal = Calendar.getInstance()
            endCal.timeInMillis = DateUtils.getTodayZeroOfMillis() + end
            // End is moved to the next day so the loop runs across midnight: start 22:00 and end
            // 6:00 give 22:00, 0:00, 2:00 and 4:00.
            endCal.add(Calendar.DATE, 1)
            while (nowCal.timeInMillis + 7200000L < endCal.timeInMillis) {
                nowCal.timeInMillis = nowCal.timeInMillis + 7200000L
                val tempNewAlarm = Alarm(nowCal.get(Calendar.HOUR_OF_DAY), nowCal.get(Calendar.MINUTE))
                val tempAlarm = AlarmScheduler.applyNapScheduleOf(tempNewAlarm)
                if (tempAlarm != null) {
                    alarms.add(tempAlarm)
                }
            }

            val lastSleepStartTime = KeyValueStore.getLong("", -1)
            val lastSleepEndTime = KeyValueStore.getLong("", -1)
            if (lastSleepEndTime != -1L && lastSleepStartTime != -1L && start < lastSleepStartTime) {
                val nowOfDay = DateUtils.getNowOfDayMillis()
                // Extra alarm 10 minutes after the stored end time
                val extraAlarm = lastSleepEndTime + 600000
                // An extra time after start that is already below nowOfDay is added directly; any
                // other must also pass the check on the next line.
                if (start + 1L > extraAlarm || nowOfDay <= extraAlarm) {
                    if (DateUtils.getTodayZeroOfMillis() <= extraAlarm && end > extraAlarm) {
                        alarms.add(Alarm(extraAlarm))
                    }
                } else {
                    alarms.add(Alarm(extraAlarm))
                }
            }
        }
        (alarms as MutableList<Alarm>).sort()
        val it = alarms.iterator()
        var alarmLast: Alarm? = null
        while (it.hasNext()) {
            val nextAlarm = it.next()
            if (alarmLast == null) {
                alarmLast = Alarm(nextAlarm.toMillis())
                continue
            }
            // Drops an alarm that lies within 20 minutes of the one before it
            if (nextAlarm.toMillis() - alarmLast.toMillis() <= 7200000L / 6) {
                alarmLast = Alarm(nextAlarm.toMillis())
                it.remove()
                continue
            }
            alarmLast = Alarm(nextAlarm.toMillis())
        }

        (alarms as MutableList<Alarm>).sort()
        val params: Bundle = Bundle()
        // Sets the class loader so the Alarm parcelables in the list can be read back out of the
        // Bundle.
        params.classLoader = AlarmRefreshTask::class.java.classLoader
        params.putParcelableArrayList("EXTRA_ALARM_LIST", alarms)
        ProviderCaller.call(AlarmDataProvider.URI_ALARM, "METHOD_REFRESH_ALARMS_TABLE", null, params)
    }
}
