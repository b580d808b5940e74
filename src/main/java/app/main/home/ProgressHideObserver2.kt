/*
 * Same as ProgressHideObserver: every reported change hides the home fragment's progress display.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class ProgressHideObserver2(
    private val owner: HomeFragment,
    handler: Handler?,
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        owner.setProgressVisible(false)
    }
}
