/*
 * Takes a loaded alarm list, sorts it in place and stores it as the reminders of the
 * RemindManager2 reached through the observer. It then asks RemindManager to reschedule the remind
 * alarm.
 */
package app.remind

import app.alarm.AlarmScheduler
import app.remind.alarm.model.Alarm

/**
 * 保存读取到的闹钟到RemindStrategy
 */
internal class AlarmListRefreshListener(val owner: AlarmObserver) : AlarmScheduler.AlarmsListener {

    /**
     * 闹钟加载完成后回调
     */
    override fun onAlarmsLoaded(alarmList: List<Alarm>) {
        (alarmList as MutableList<Alarm>).sort()

        owner.owner.reminders = alarmList
        RemindManager.updateRemindAlarm()
    }
}
