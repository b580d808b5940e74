/*
 * Starts data observation for the host fragment when its message queue goes idle.
 */
package app.drink.history.ui

import android.os.MessageQueue

class IdleRefreshHandler(val host: DrinkHistoryFragment) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        host.drinkDataViewModel.observeData()
        // Returning false removes this handler, so observation starts once per registration.
        return false
    }
}
