/*
 * Forwards each screen or unlock broadcast from the work thread to the main thread as a
 * ScreenStateTask.
 */
package app.remind.presence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class UserPresentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        UserPresentMonitor.mainHandler.post(ScreenStateTask(intent))
    }
}
