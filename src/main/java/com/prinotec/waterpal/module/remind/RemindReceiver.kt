package com.prinotec.waterpal.module.remind

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The reminder alarm RemindManager sets: reminds if the strategy allows it and sets the next alarm.
 */
class RemindReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // All work is in RemindManager, and the receiver only forwards the alarm.
        RemindManager.notifyRemindAlarmReceived()
    }
}
