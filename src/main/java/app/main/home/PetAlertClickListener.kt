/*
 * Handles the congrats dialog's button: the first time ever it opens a new-pet dialog on the
 * owning MainActivity, and every time it dismisses the congrats dialog.
 */
package app.main.home

import android.view.View
import app.storage.KeyValueStore
import app.pet.ui.NewPetDialog
import com.prinotec.waterpal.main.MainActivity

class PetAlertClickListener(private val congratsDialog: CongratsDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!KeyValueStore.getBoolean("MMKV_HAS_SHOWN_PET_ALERT", false)) {
            // Stored before showing, so the pet dialog appears at most once.
            KeyValueStore.putBoolean("MMKV_HAS_SHOWN_PET_ALERT", true)
            // ownerActivity must be a MainActivity; null or another type makes this cast throw.
            val activity = congratsDialog.ownerActivity as MainActivity
            val alert = NewPetDialog(activity, 1, 0)
            alert.ownerActivity = activity
            activity.showDialog(alert)
        }
        congratsDialog.dismiss()
    }
}
