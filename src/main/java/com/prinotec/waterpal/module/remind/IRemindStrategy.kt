/*
 * Reminder policy plugged into RemindManager: reminds, gives next time, enable state, alarm code.
 */
package com.prinotec.waterpal.module.remind

interface IRemindStrategy {
    fun tryToRemind(category: String, listener: RemindManager.RemindSucceedListener)

    fun getNextRemindTime(): Long

    fun isRemindEnable(): Boolean

    fun getRemindAlarmRequestCode(): Int
}
