package com.prinotec.waterpal.main.me.setting

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.UnitSettingData
import kotlin.math.roundToInt

/**
 * Picks a whole weight in kg (unit 102) or height in cm (unit 106), starting at the given value;
 * OK hands the picked value to the listener, which stores it.
 */
class EditWeightAndHeightAlert(
    context: Context,
    private val unit: Int,
    private val value: Float,
    private val title: String,
    private val listener: OnSubmittedListener
) : HBAlertDialog(context) {

    interface OnSubmittedListener {
        fun onSubmitted(value: Float)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_edit_weight_and_height)

        // UNIT_CM allows 50..250. Any other unit is taken as kg and allows 1..400.
        val min = if (unit == UnitSettingData.UNIT_CM) 50 else 1
        val max = if (unit == UnitSettingData.UNIT_CM) 250 else 400
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.unit_text).text =
            context.getString(if (unit == UnitSettingData.UNIT_CM) R.string.cm else R.string.kg)

        val picker = findViewById<NumberPickerView>(R.id.value_picker)
        picker.setContentTextTypeface(Typeface.DEFAULT_BOLD)
        picker.setWrapSelectorWheel(false)
        picker.maxValue = max
        picker.minValue = min
        // Rounded and clamped so the picker never starts outside its range. Examples: 72.6 becomes
        // 73, and 300 cm becomes 250.
        picker.value = value.roundToInt().coerceIn(min, max)

        findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.ok_button).setOnClickListener {
            // Only whole values are returned, so a fractional starting value loses its fraction
            // even if OK is pressed without moving the picker.
            listener.onSubmitted(picker.value.toFloat())
            dismiss()
        }
    }
}
