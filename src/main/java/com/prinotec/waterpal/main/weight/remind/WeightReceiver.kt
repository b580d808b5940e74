package com.prinotec.waterpal.main.weight.remind

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The weight reminder's alarm (WeightRemindManager): posts the reminder and sets the alarm for the
 * next day's time.
 */
class WeightReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action != WeightRemindManager.ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED) return
        val manager = WeightRemindManager.getInstance()
        // An intent without the type extra is treated as the morning reminder.
        manager.remind(intent.getIntExtra(WeightRemindManager.EXTRA_WEIGHT_RECORD_REMIND_TYPE,
            WeightRemindManager.TYPE_WEIGHT_RECORD_REMIND_MORNING))
        if (WeightRemindManager.isWeightRecordRemindEnable()) {
            // The pending alarm is cancelled before the next is set. When the reminder is off, no
            // next alarm is set.
            manager.cancelWeightRecordRemindAlarm()
            manager.setWeightRecordRemindAlarm()
        }
    }
}
