/*
 * Dialog that edits one decimal value using an integer wheel and a tenths wheel. The constructor
 * stores the type code, starting value, title and callback. onCreate fills the integer wheel with
 * 1 to 400 or 1 to 300 depending on the type code, fills the tenths wheel with 0 to 9, and selects
 * both from currentValue. Saving goes through ValueConfirmListener, which rebuilds the float and
 * passes it to the callback; cancelling goes through ValueDialogCancelListener.
 */
package app.pet.restore;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

import app.base.AppContextHolder;

public class ValuePickerDialog extends AlertDialog {
	public int pickerType;
	public float currentValue;
	public String title;
	public ValuePickerDialog.ValueSelectedCallback callback;

	public ValuePickerDialog(@NonNull Context context, int pickerType, float currentValue, String title, @NonNull ValuePickerDialog.ValueSelectedCallback callback) {
		super(context);
		this.pickerType = pickerType;
		this.currentValue = currentValue;
		this.title = title;
		this.callback = callback;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_value_picker);
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		NumberPickerView integerPicker = (NumberPickerView)this.findViewById(R.id.picker_value_int);
		NumberPickerView decimalPicker = (NumberPickerView)this.findViewById(R.id.picker_value_decimal);
		((TextView)this.findViewById(androidx.room.R.id.title)).setText(this.title);
		((Button)this.findViewById(R.id.close_button)).setOnClickListener(new ValueDialogCancelListener(this));
		((Button)this.findViewById(R.id.save_button)).setOnClickListener(new ValueConfirmListener(this, integerPicker, decimalPicker));
		Typeface typeface = ResourcesCompat.getFont(AppContextHolder.getContext(), R.font.rubik_medium);
		integerPicker.setContentTextTypeface(typeface);
		// With wrap-around off, the wheel stops at its first and last labels instead of cycling.
		integerPicker.setWrapSelectorWheel(false);
		TextView dialogTitleView = (TextView)this.findViewById(R.id.dialog_title);
		List<String> values;
		String[] displayedValues;
		// For a type code other than the two listed, the integer wheel gets no labels or range,
		// and the dialog_title view keeps its layout text.
		switch(this.pickerType) {
		case ValueConfirmListener.PickerType.WATER_INTAKE:
			values = new ArrayList<>();

			for(int i = 1; i <= 400; ++i) {
				values.add(String.valueOf(i));
			}

			displayedValues = values.toArray(new String[values.size()]);
			integerPicker.setDisplayedValues(displayedValues);
			integerPicker.setMinValue(0);
			integerPicker.setMaxValue(displayedValues.length - 1);
			// The label index is the value minus 1; for example, currentValue 8.5 gives floor(7.5)
			// = 7, which shows label 8.
			integerPicker.setValue((int)Math.floor((double)(this.currentValue - 1.0F)));
			dialogTitleView.setText(this.getContext().getString(R.string.dialog_title_option_water_intake));
			break;
		case ValueConfirmListener.PickerType.DRINK_INTERVAL:
			values = new ArrayList<>();

			// Same mapping as the water-intake case but with 300 labels, so the largest selectable
			// integer part is 300.
			for(int i = 1; i <= 300; ++i) {
				values.add(String.valueOf(i));
			}

			displayedValues = values.toArray(new String[values.size()]);
			integerPicker.setDisplayedValues(displayedValues);
			integerPicker.setMinValue(0);
			integerPicker.setMaxValue(displayedValues.length - 1);
			integerPicker.setValue((int)Math.floor((double)(this.currentValue - 1.0F)));
			dialogTitleView.setText(this.getContext().getString(R.string.dialog_title_option_time_interval));
		}

		decimalPicker.setContentTextTypeface(typeface);
		decimalPicker.setWrapSelectorWheel(false);
		values = new ArrayList<>();

		for(int i = 0; i <= 9; ++i) {
			values.add(String.valueOf(i));
		}

		displayedValues = values.toArray(new String[values.size()]);
		decimalPicker.setDisplayedValues(displayedValues);
		decimalPicker.setMinValue(0);
		decimalPicker.setMaxValue(displayedValues.length - 1);
		// Selects the tenths digit; for example, 8.5 gives floor(85.0) = 85, and 85 % 10 = 5.
		decimalPicker.setValue((int)(Math.floor((double)(this.currentValue * 10.0F)) % 10.0));
	}

	/**
	 * Static accessors read by ValueConfirmListener when the save button is tapped.
	 */
	public static final int getPickerType(final ValuePickerDialog dialog) {
		return dialog.pickerType;
	}

	public static final ValuePickerDialog.ValueSelectedCallback getCallback(final ValuePickerDialog dialog) {
		return dialog.callback;
	}

	/**
	 * Called once per save with the rebuilt value, and never on cancel.
	 */
	public interface ValueSelectedCallback {
		void onValueSelected(float value);
	}
}
