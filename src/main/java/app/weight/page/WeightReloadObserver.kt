/*
 * Like WeightRefreshObserver, any observed content change makes the page refresh its reminder
 * text.
 */
package app.weight.page

import android.database.ContentObserver
import android.os.Handler

internal class WeightReloadObserver(private val page: WeightPageFragment, handler: Handler): ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        page.refreshReminderText()
    }
}
