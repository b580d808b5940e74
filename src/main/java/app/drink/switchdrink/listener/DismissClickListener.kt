/*
 * Closes the percent picker dialog on click without storing any value, unlike
 * PercentConfirmListener, which stores the value first.
 */
package app.drink.switchdrink.listener

import android.view.View
import com.prinotec.waterpal.main.view.switchdrinkview.CustomizedDrinkActivity

internal class DismissClickListener(private val dialog: CustomizedDrinkActivity.PercentPickerDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
