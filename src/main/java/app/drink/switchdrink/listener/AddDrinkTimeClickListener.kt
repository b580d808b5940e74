/*
 * Opens a time picker seeded from the shared selectedTime holder. TimePickerSetListener gets this
 * listener as its owner and writes the picked time back into that same Ref.LongRef and into the
 * drink time text, so the caller reads the choice from the holder.
 */
package app.drink.switchdrink.listener

import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.view.View
import app.ui.BaseActivity
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * Opens a time picker for the drink time; the picked time is written to the shared selected time.
 */
class AddDrinkTimeClickListener(
    val switchDrinkView: SwitchDrinkView,
    val selectedTime: Ref.LongRef,
    private val activity: BaseActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val is24Format = DateFormat.is24HourFormat(switchDrinkView.context)
        // Seeds the picker with the stored millis, so a stored 14:30 opens the dialog at hour 14,
        // minute 30.
        val defaultTime = Calendar.getInstance().apply {
            this.timeInMillis = selectedTime.element
        }
        val dialog = TimePickerDialog(
            switchDrinkView.context,
            TimePickerSetListener(this),
            defaultTime.get(Calendar.HOUR_OF_DAY),
            defaultTime.get(Calendar.MINUTE),
            is24Format
        )

        dialog.setOnDismissListener(DismissMessageClearListener)
        activity.showDialog(dialog)
    }
}
