/*
 * Forwards UserPresentManager absence and presence callbacks straight to the matching
 * RemindManager notifications, and keeps no state.
 */
package app.core.user

import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.userpresent.UserPresentManager

class ForegroundCallbacks : UserPresentManager.Listener {
    override fun onUserAbsent() {
        RemindManager.notifyUserAbsent()
    }

    override fun onUserPresent() {
        RemindManager.notifyUserPresent()
    }
}
