/*
 * Refreshes remind visibility with false whenever the observed content changes.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class GuideHideObserver : ContentObserver {

    private val host: HomeFragment

    constructor(host: HomeFragment, handler: Handler?) : super(handler) {
        this.host = host
    }

    override fun onChange(selfChange: Boolean) {
        // It passes false, where GuideOnObserver and ReminderOnObserver pass true.
        host.updateRemindVisibility(false)
    }
}
