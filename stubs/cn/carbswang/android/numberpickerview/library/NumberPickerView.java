// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library), which is not served on
// Maven Central: the platform NumberPicker, taking displayed values, min and max in any order as the
// original does, with its own value-change listener and content typeface.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) { super(context); }

    public NumberPickerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : (p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    @Override
    public void setDisplayedValues(String[] values) {
        super.setDisplayedValues(null);
        if (values != null && values.length > 0) {
            if (getMaxValue() - getMinValue() + 1 > values.length) super.setMaxValue(getMinValue() + values.length - 1);
            super.setDisplayedValues(values);
        }
    }

    @Override
    public void setMaxValue(int maxValue) {
        String[] values = getDisplayedValues();
        if (values != null && maxValue - getMinValue() + 1 > values.length) super.setDisplayedValues(null);
        super.setMaxValue(maxValue);
    }

    @Override
    public void setMinValue(int minValue) {
        String[] values = getDisplayedValues();
        if (values != null && getMaxValue() - minValue + 1 > values.length) super.setDisplayedValues(null);
        super.setMinValue(minValue);
    }

    public void setContentTextTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) ((EditText) child).setTypeface(typeface);
        }
    }
}
