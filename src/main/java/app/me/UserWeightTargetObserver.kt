/*
 * When notified, shows the target weight from UserProfile with the unit label chosen by
 * UnitFormat, formatted by the page. It is skipped if the fragment's view or the text view is
 * absent.
 */
package app.me

import android.database.ContentObserver
import android.os.Handler
import androidx.appcompat.widget.AppCompatTextView
import app.drink.store.UserProfile
import app.drink.store.UnitFormat
import com.prinotec.waterpal.R

class UserWeightTargetObserver(val settingsPage: MeFragment, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        settingsPage.view?.findViewById<AppCompatTextView>(R.id.userWeightTargetTextView)?.let {
            val targetWeight = UserProfile.getTargetWeight()
            it.text = settingsPage.getFormattedSpannableString(
                targetWeight,
                UnitFormat.getWeightUnitLabel(settingsPage.activity)
            )
        }
    }
}
