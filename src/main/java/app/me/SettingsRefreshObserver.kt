/*
 * On any observed change, refreshes the exercise-level text of the settings page and then its
 * drink-target text.
 */
package app.me

import android.database.ContentObserver
import android.os.Handler

class SettingsRefreshObserver(val settingsPage: MeFragment, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        settingsPage.updateExerciseLevelTextView()
        settingsPage.updateDrinkTargetTextView()
    }
}
