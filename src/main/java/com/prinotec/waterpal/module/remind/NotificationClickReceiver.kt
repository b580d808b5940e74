package com.prinotec.waterpal.module.remind

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.main.MainActivity

/**
 * The taps of the reminder and toggle notifications (their broadcasts carry the app's package):
 * each opens MainActivity with the EXTRA_KEY_START_FROM value it handles. A drink tap takes the
 * reminder (id 10000) off the bar.
 */
class NotificationClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Each known action maps to the start-from value MainActivity reads. An unknown or null
        // action returns without opening anything.
        val startFrom = when (intent.action) {
            WaterPalRemindConstants.ACTION_DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED ->
                "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK"
            WaterPalRemindConstants.ACTION_DRINK_REMIND_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED ->
                "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
            WaterPalRemindConstants.ACTION_DRINK_REMIND_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED ->
                "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
            WaterPalRemindConstants.ACTION_DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED -> {
                // A background tap stores its time before MainActivity opens.
                HBMMKV.putLong(WaterPalRemindConstants.MMKV_KEY_CLICK_DRINK_NOTIFICATION_BACKGROUND_TIME, System.currentTimeMillis())
                "EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND"
            }
            NotificationToggleManager.ACTION_NOTIFICATION_TOGGLE_DRINK_CLICKED -> "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_DRINK"
            NotificationToggleManager.ACTION_NOTIFICATION_TOGGLE_SETTING_CLICKED -> "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_SETTING"
            NotificationToggleManager.ACTION_NOTIFICATION_TOGGLE_BACKGROUND_CLICKED -> "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_BACKGROUND"
            else -> return
        }
        // The !! cannot throw, because a null action matched no branch and has already returned.
        // Only actions with this prefix take notification 10000 off the bar.
        if (intent.action!!.startsWith("com.prinotec.waterpal.remind.")) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(10000)
        }
        // NEW_TASK is needed because a receiver has no activity. With CLEAR_TOP and SINGLE_TOP, a
        // running MainActivity on top gets the extra in onNewIntent instead of being recreated.
        context.startActivity(Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("EXTRA_KEY_START_FROM", startFrom))
    }
}
