/*
 * Click listener that dismisses the FreeTrialDialog it was given.
 */
package app.pet.ui

import android.view.View

class DismissClickListener(private val dialog: FreeTrialDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
