/*
 * On change, relabels the gender text with one of two strings and then refreshes the drink target.
 * The label is skipped when the fragment has no view, but the target refresh still runs.
 */
package app.me

import android.database.ContentObserver
import android.os.Handler
import androidx.appcompat.widget.AppCompatTextView
import app.storage.KeyValueStore
import com.prinotec.waterpal.R

class UserGenderObserver(val settingsPage: MeFragment, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        settingsPage.view?.findViewById<AppCompatTextView>(R.id.userGenderTextView)?.let {
            val genderSaved = KeyValueStore.getInt(
                "MMKV_USER_GENDER",
                200
            )
            // A missing value, or one equal to the default 200, picks the first string; any other
            // value picks the second.
            it.text = if (genderSaved == 200) {
                settingsPage.activity.getString(2131886433)
            } else {
                settingsPage.activity.getString(2131886584)
            }
        }
        settingsPage.updateDrinkTargetTextView()
    }
}
