/*
 * Writes a picked time into the shared drink record and refreshes the switch view's time label.
 */
package app.drink.switchdrink.listener

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatTextView
import app.util.DateUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication

internal class TimeSetListener(val owner: TimePickerClickListener) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(timePicker: TimePicker?, hour: Int, minute: Int) {
        // The new time is getStartOfDay() plus the picked hour and minute converted to
        // milliseconds, so the record's previous date is not used. The record is changed in place,
        // so every holder of this object sees the new time.
        owner.drinkRecord.time = DateUtils.getStartOfDay() + DateUtils.toMillis(hour, minute)
        owner.switchDrinkView.findViewById<AppCompatTextView>(R.id.drinkTimeTextView).text = DateUtils.formatTime(owner.drinkRecord.time, WaterApplication.getInstance().locale, 16f)
    }

}
