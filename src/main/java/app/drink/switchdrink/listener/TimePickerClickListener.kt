/*
 * Opens a time picker seeded with a drink record's hour and minute, in 12- or 24-hour style
 * according to the device setting. TimeSetListener writes the picked time back to the record and
 * the view. DismissMessageClearer is attached so the dialog's dismiss message drops its object on
 * close, and the dialog is shown through the given BaseActivity.
 */
package app.drink.switchdrink.listener

import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.view.View
import app.ui.BaseActivity
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import java.util.Calendar

internal class TimePickerClickListener(val switchDrinkView: SwitchDrinkView,
                                       val drinkRecord: DrinkRecord,
                                       val dialogHelper: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val is24Hour: Boolean = DateFormat.is24HourFormat(switchDrinkView.context)
        val calendar: Calendar = Calendar.getInstance()
        // Only the hour and minute of this time reach the picker; the date is not passed on.
        calendar.timeInMillis = drinkRecord.time
        // The picker always gets HOUR_OF_DAY, which is 0 to 23, in both modes.
        val dialog: TimePickerDialog = TimePickerDialog(switchDrinkView.context, TimeSetListener(this), calendar.get(
                Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour)
        dialog.setOnDismissListener(DismissMessageClearer)
        dialogHelper.showDialog(dialog)
    }
}
