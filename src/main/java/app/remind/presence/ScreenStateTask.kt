/*
 * Runs on the main thread and turns a screen broadcast into a monitor dispatch while holding the
 * monitor's lock. Screen on counts as user presence only when there is no keyguard. An unlock
 * counts only if some display is on. Screen off always dispatches, and an empty or unlisted action
 * does nothing.
 */
package app.remind.presence

import android.content.Intent
import android.text.TextUtils

class ScreenStateTask(private val intent: Intent) : Runnable {

    override fun run() {
        synchronized(UserPresentMonitor) {
            when (TextUtils.isEmpty(intent.action)) {
                true -> return
                else -> {
                    when (intent.action) {
                        Intent.ACTION_SCREEN_ON -> {
                            if (!UserPresentMonitor.isKeyguardLocked()) {
                                UserPresentMonitor.dispatchUserPresent()
                            }
                        }
                        Intent.ACTION_USER_PRESENT -> {
                            if (UserPresentMonitor.isScreenOn()) {
                                UserPresentMonitor.dispatchUserPresent()
                            }
                        }
                        Intent.ACTION_SCREEN_OFF -> {
                            UserPresentMonitor.dispatchScreenOff()
                        }
                    }
                }
            }
        }
    }
}
