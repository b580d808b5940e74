/*
 * When notified, writes the stored height and its unit label into the height text view through the
 * page's spannable formatter. It does nothing when the fragment has no view or the text view is
 * missing.
 */
package app.me

import android.database.ContentObserver
import android.os.Handler
import androidx.appcompat.widget.AppCompatTextView
import app.drink.store.UserProfile
import app.storage.KeyValueStore
import com.prinotec.waterpal.R

class UserHeightObserver(val settingsPage: MeFragment, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        settingsPage.view?.findViewById<AppCompatTextView>(R.id.userHeightTextView)?.let {
            val height = UserProfile.getHeight()
            // A stored height unit of 106 means centimetres, anything else feet and inches
            val unitLabel = if (KeyValueStore.getInt(
                    "MMKV_HEIGHT_UNIT",
                    106
                ) == 106
            ) {
                settingsPage.activity.getString(R.string.cm)
            } else {
                settingsPage.activity.getString(R.string.ft_in)
            }
            // The number and the unit are passed separately, so the page's formatter decides how
            // they are combined.
            it.text = settingsPage.getFormattedSpannableString(height, unitLabel)
        }
    }
}
