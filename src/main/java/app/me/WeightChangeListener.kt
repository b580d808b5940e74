/*
 * Receives the value picked in the weight dialog, saves it as the user's weight and logs it as
 * text, so 65.5 is logged as "65.5".
 */
package app.me

import app.analytics.AnalyticsTracker
import app.drink.store.UserProfile
import app.pet.restore.ValuePickerDialog

class WeightChangeListener(val owner: WeightClickListener) : ValuePickerDialog.ValueSelectedCallback {
    override fun onValueSelected(value: Float) {
        UserProfile.setWeight(value)
        AnalyticsTracker.trackWithMonitor(
            owner.settingsPage.hostActivity,
            "setting",
            "weight_changed",
            value.toString()
        )
    }
}
