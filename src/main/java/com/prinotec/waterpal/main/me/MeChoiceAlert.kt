package com.prinotec.waterpal.main.me

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R

/**
 * A choice dialog of the Me tab (layout alert_me_choice): one radio button per label, the stored
 * one checked; OK hands the checked index to [onChosen] and closes, Cancel only closes.
 */
abstract class MeChoiceAlert(context: Context, private val titleRes: Int) : HBAlertDialog(context) {

    /**
     * Called once in onCreate. The indices passed to isStored and onChosen are positions in this
     * list.
     */
    abstract fun labels(): List<String>

    abstract fun isStored(index: Int): Boolean

    abstract fun onChosen(index: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_me_choice)
        findViewById<TextView>(R.id.title).setText(titleRes)

        val group = findViewById<RadioGroup>(R.id.radio_group)
        labels().forEachIndexed { index, label ->
            group.addView(RadioButton(context).apply {
                // Ids are index + 1, so every id is above 0. checkedRadioButtonId is then > 0 for
                // a choice and -1 when none is checked.
                id = index + 1
                text = label
                // If no index is stored, no button starts checked.
                isChecked = isStored(index)
            })
        }

        findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.ok_button).setOnClickListener {
            // With nothing checked, OK only closes and onChosen is not called.
            if (group.checkedRadioButtonId > 0) {
                onChosen(group.checkedRadioButtonId - 1)
            }
            dismiss()
        }
    }
}
