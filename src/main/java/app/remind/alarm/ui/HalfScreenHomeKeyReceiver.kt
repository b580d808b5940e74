/*
 * Closes the half-screen remind activity when the close-system-dialogs broadcast gives the home
 * key as its reason, then records the closed state through updateState.
 */
package app.remind.alarm.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prinotec.waterpal.module.remind.ui.ExternalHalfScreenRemindActivity

class HalfScreenHomeKeyReceiver(private val activity: ExternalHalfScreenRemindActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
            val reason = intent.getStringExtra("reason")
            // A broadcast with no reason extra, or with any other reason, leaves the activity
            // open.
            if (reason != null && reason == "homekey") {
                activity.finish()

                ExternalHalfScreenRemindActivity.updateState(activity, false)
            }
        }
    }
}
