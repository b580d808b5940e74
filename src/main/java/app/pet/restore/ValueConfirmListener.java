/*
 * Save-button handler for the value picker dialog. It joins the integer wheel and the tenths wheel
 * into one float, passes it to the dialog's callback, then dismisses the dialog.
 */
package app.pet.restore;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public class ValueConfirmListener implements View.OnClickListener {
	public final ValuePickerDialog dialog;
	public final NumberPickerView minutePicker;
	public final NumberPickerView hourPicker;

	public ValueConfirmListener(final ValuePickerDialog dialog, final NumberPickerView hourPicker, final NumberPickerView minutePicker) {
		this.dialog = dialog;
		this.hourPicker = hourPicker;
		this.minutePicker = minutePicker;
	}

	@Override
	public void onClick(View view) {
		// For a picker type other than the two listed, the integer part stays 0, so only the
		// tenths are reported.
		int integerPart = 0;
		switch(ValuePickerDialog.getPickerType(this.dialog)) {
		case PickerType.WATER_INTAKE:
			// Integer labels start at 1, so picker value v means v + 1. For example, integer value
			// 4 and tenths value 5 give 5 + 5 / 10 = 5.5.
			integerPart = this.hourPicker.getValue() + 1;
			break;
		case PickerType.DRINK_INTERVAL:
			integerPart = this.hourPicker.getValue() + 1;
			break;
		}

		int decimalPart = this.minutePicker.getValue();
		float value = (float)integerPart + (float)(decimalPart + 0) / 10.0F;
		ValuePickerDialog.getCallback(this.dialog).onValueSelected(value);
		this.dialog.dismiss();
	}

	/**
	 * Type codes passed to ValuePickerDialog as pickerType; the switch above decodes the integer
	 * wheel the same way for both codes.
	 */
	static final class PickerType {
		public static final byte WATER_INTAKE = 102;

		public static final byte DRINK_INTERVAL = 106;
	}
}
