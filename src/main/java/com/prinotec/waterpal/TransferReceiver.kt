package com.prinotec.waterpal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.weight.remind.WeightRemindManager

/** The weight reminder notification's tap: opens MainActivity on the Weight tab's record editor. */
class TransferReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != WeightRemindManager.ACTION_WEIGHT_RECORD_REMIND_NOTIFICATION_CLICKED) return
        context.startActivity(Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_WEIGHT"))
    }
}
