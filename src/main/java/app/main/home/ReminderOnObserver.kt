/*
 * Refreshes remind visibility with true whenever the observed content changes.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class ReminderOnObserver : ContentObserver {

    private val host: HomeFragment

    constructor(host: HomeFragment, handler: Handler?) : super(handler) {
        this.host = host
    }

    override fun onChange(selfChange: Boolean) {
        // Any change, including a change the fragment made itself, triggers the same refresh.
        host.updateRemindVisibility(true)
    }
}
