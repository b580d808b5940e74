/*
 * Does the same as the refresh listener but holds RemindManager2 directly: it sorts the loaded
 * alarms in place, stores them as reminders, then reschedules the remind alarm.
 */
package app.remind

import app.alarm.AlarmScheduler
import app.remind.alarm.model.Alarm

/**
 * 保存读取到的闹钟到RemindStrategy
 */
internal class AlarmListUpdateListener(val owner: RemindManager2) : AlarmScheduler.AlarmsListener {

    /**
     * 闹钟加载完成后回调
     */
    override fun onAlarmsLoaded(alarmList: List<Alarm>) {
        (alarmList as MutableList<Alarm>).sort()

        owner.reminders = alarmList
        RemindManager.updateRemindAlarm()
    }
}
