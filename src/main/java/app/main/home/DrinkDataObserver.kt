/*
 * Calls refreshDrinkData on the home fragment whenever the observed content changes.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler

class DrinkDataObserver(
    private val owner: HomeFragment,
    handler: Handler?,
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        owner.refreshDrinkData()
    }
}
