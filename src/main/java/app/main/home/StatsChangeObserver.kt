/*
 * Calls updateStats on the home fragment each time the observed content changes.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class StatsChangeObserver(
    private val owner: HomeFragment,
    handler: Handler?,
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        owner.updateStats()
    }
}
