/*
 * Trigger run when the alarm fires. It notifies observers of the remind-succeeded URI, then stores
 * the current time as the last remind.
 */
package app.remind

import app.base.AppContextHolder

/**
 * 到达闹钟指定时间时的提醒
 */
class AlarmRemindTrigger : RemindManager.RemindTrigger {

    override fun trigger() {
        AppContextHolder.getContext().contentResolver.notifyChange(RemindManager.getRemindSucceedUri(), null)
        RemindManager.setLastRemindTime(System.currentTimeMillis())
    }
}
