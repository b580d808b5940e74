/*
 * Refreshes the drink-target text on the settings page whenever the observed content changes.
 */
package app.me

import android.database.ContentObserver
import android.os.Handler

class SettingsDataObserver(val settingsPage: MeFragment, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        settingsPage.updateDrinkTargetTextView()
    }
}
