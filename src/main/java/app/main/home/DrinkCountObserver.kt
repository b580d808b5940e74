/*
 * Refreshes the fragment's drink stats whenever the observed content changes.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class DrinkCountObserver : ContentObserver {

    private val host: HomeFragment

    constructor(host: HomeFragment, handler: Handler?) : super(handler) {
        this.host = host
    }

    override fun onChange(selfChange: Boolean) {
        // Callbacks run on the given handler's thread, or on a binder thread if it is null.
        host.refreshDrinkStats()
    }
}
