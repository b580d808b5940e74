/*
 * Refreshes the page's reminder text whenever the observed content changes, on the handler's
 * thread.
 */
package app.weight.page

import android.database.ContentObserver
import android.os.Handler

internal class WeightRefreshObserver(private val page: WeightPageFragment, handler: Handler): ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        page.refreshReminderText()
    }
}
