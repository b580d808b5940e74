package app.drink.switchmap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prinotec.cnframework.HBActivity

/**
 * Registered for close-system-dialogs while the activity is shown: the home key closes the dialog
 * the activity is showing.
 */
class HomeKeyReceiver(private val activity: HBActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Only the home-key reason closes the dialog; other reasons leave it showing.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action && intent.getStringExtra("reason") == "homekey") {
            activity.showDialog(null)
        }
    }
}
