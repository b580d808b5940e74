/*
 * Stores the water percent chosen in the dialog's number picker on the activity, shows it in the
 * activity's percent text view, and closes the dialog.
 */
package app.drink.switchdrink.listener

import android.view.View
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.CustomizedDrinkActivity

internal class PercentConfirmListener(val owner: CustomizedDrinkActivity.PercentPickerDialog,
                                  val percentList: List<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = owner.getActivity()
        // The picker value is an index into percentList, whose entries must be digit strings. For
        // example, index 2 pointing at an entry "40" stores 40, while an out-of-range index or a
        // non-numeric entry throws.
        CustomizedDrinkActivity.setWaterPercent(activity, (percentList.get(owner.findViewById<NumberPickerView>(R.id.percentPickerView).getValue()) as String).toInt())
        // The value is read back through getWaterPercent, so the label shows what was actually
        // stored.
        activity.findViewById<TextView>(R.id.drinkWaterPercentTextView).text = CustomizedDrinkActivity.getWaterPercent(activity).toString() + "%"
        owner.dismiss()
    }

}
