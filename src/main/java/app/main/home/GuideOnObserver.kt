/*
 * Refreshes remind visibility with true whenever the observed content changes.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class GuideOnObserver : ContentObserver {

    private val host: HomeFragment

    constructor(host: HomeFragment, handler: Handler?) : super(handler) {
        this.host = host
    }

    override fun onChange(selfChange: Boolean) {
        // This behaves the same as ReminderOnObserver, so both change sources lead to the same
        // refresh.
        host.updateRemindVisibility(true)
    }
}
