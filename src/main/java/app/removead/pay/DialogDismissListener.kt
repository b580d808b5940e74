/*
 * Click listener that dismisses the given bottom sheet dialog, whichever view it is attached to.
 */
package app.removead.pay

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
