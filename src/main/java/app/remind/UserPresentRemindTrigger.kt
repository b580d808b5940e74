/*
 * Remind run when the screen turns on. It notifies remindSucceedUri, then stores the current time
 * as the last remind.
 */
package app.remind

import app.base.AppContextHolder

/**
 * 亮屏时的提醒
 */
class UserPresentRemindTrigger : RemindManager.RemindTrigger {
    override fun trigger() {
        AppContextHolder.getContext().contentResolver.notifyChange(RemindManager.getRemindSucceedUri(), null)
        RemindManager.setLastRemindTime(System.currentTimeMillis())
    }
}
