/*
 * Refreshes the fragment's drink stats whenever the observed content changes.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class DrinkTargetObserver : ContentObserver {

    private val host: HomeFragment

    constructor(host: HomeFragment, handler: Handler?) : super(handler) {
        this.host = host
    }

    override fun onChange(selfChange: Boolean) {
        // A change in the target reuses the same stats refresh rather than a target-only update.
        host.refreshDrinkStats()
    }
}
