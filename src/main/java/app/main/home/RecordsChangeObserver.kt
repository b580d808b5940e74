/*
 * Reloads the fragment's record list on any change.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class RecordsChangeObserver(private val host: HomeFragment, handler: Handler?) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        host.refreshRecordsOnChange()
    }
}
