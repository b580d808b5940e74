/*
 * Stores the picked hour and minute in the owner's selectedTime as DateUtils.startOfDay() plus
 * DateUtils.toMillis(hour, minute), then shows that time in drinkTimeTextView.
 */
package app.drink.switchdrink.listener

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatTextView
import app.util.DateUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication

/**
 * Stores the picked time of today and shows it in the drink time text view.
 */
class TimePickerSetListener(
    private val owner: AddDrinkTimeClickListener,
) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // The date part comes from startOfDay, not from the previously stored millis.
        owner.selectedTime.element = DateUtils.startOfDay().plus(DateUtils.toMillis(hourOfDay, minute))
        // Formats from the stored value, so the text matches what the holder now holds.
        owner.switchDrinkView.findViewById<AppCompatTextView>(R.id.drinkTimeTextView).text =
            DateUtils.formatTime(owner.selectedTime.element, WaterApplication.getInstance().locale, 16f)
    }
}
