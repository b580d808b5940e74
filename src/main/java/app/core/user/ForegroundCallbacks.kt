package app.core.user

import app.remind.RemindManager
import app.remind.presence.UserPresentMonitor

/**
 * Routes screen-off and user-present events to the matching remind triggers.
 */
class ForegroundCallbacks : UserPresentMonitor.ScreenStateListener {
    override fun onScreenOff() {
        RemindManager.triggerUserAbsentRemind()
    }

    override fun onUserPresent() {
        RemindManager.triggerUserPresentRemind()
    }
}
