/*
 * Shows the home fragment's progress indicator on every change the observed content reports.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class ProgressShowObserver(
    private val owner: HomeFragment,
    handler: Handler?,
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        owner.setProgressVisible(true)
    }
}
