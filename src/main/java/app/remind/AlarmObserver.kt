/*
 * Content observer that, on each change, reloads reminders through AlarmScheduler and passes the
 * result to an AlarmListRefreshListener bound to this observer.
 */
package app.remind

import android.database.ContentObserver
import android.os.Handler
import app.alarm.AlarmScheduler
import app.base.AppContextHolder

/**
 * 闹钟数据库更新的监听器
 */
internal class AlarmObserver(val owner: RemindManager2, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        val context = AppContextHolder.getContext()
        AlarmScheduler.loadReminders(context, null, AlarmListRefreshListener(this))
    }
}
