/*
 * Refreshes the fragment's drink stats whenever the observed content changes.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class DrinkStatsObserver : ContentObserver {

    private val host: HomeFragment

    constructor(host: HomeFragment, handler: Handler?) : super(handler) {
        this.host = host
    }

    override fun onChange(selfChange: Boolean) {
        // This does the same as DrinkCountObserver and DrinkTargetObserver, so each observed
        // source triggers a full stats refresh.
        host.refreshDrinkStats()
    }
}
