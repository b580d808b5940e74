package com.prinotec.waterpal.module.remind

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prinotec.cnframework.analytics.HBAnalytics

/**
 * Gets "notification_cancelled" when the user swipes away a reminder notification (its delete
 * intent, NotificationUtil.getDeleteIntent) and counts it.
 */
class NotificationCancelReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only this action is counted, and any other is ignored.
        if (intent.action == "notification_cancelled") {
            HBAnalytics.logEvent(context, "notification", "cancelled")
        }
    }
}
