/*
 * Turns the picker's index into a weight and stores it, then refreshes the fragment's weight and
 * drink target texts. It closes the alert before logging the new value.
 */
package com.prinotec.waterpal.main.me

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.UnitSettingData
import com.prinotec.waterpal.data.UserSettingData

class EditWeightAlertSubmitListener(private val alert: MeFragment.EditWeightAlert, private val weightPicker: NumberPickerView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The picker value is an offset from the alert's minimum. In the pounds branch the sum is
        // divided by 2.2046225, so 220 becomes about 99.79 and a kilogram figure is stored.
        val newWeight = if (UnitSettingData.getWeightUnit() == 102) { // kg
            (alert.VALUE_MIN_WEIGHT_KG + weightPicker.value).toFloat()
        } else { // lbs
            (alert.VALUE_MIN_WEIGHT_LBS + weightPicker.value) / 2.2046225f
        }
        UserSettingData.setUserWeight(newWeight)
        // Because of view?., nothing is written when the fragment's view is gone.
        alert.fragment.view?.findViewById<AppCompatTextView>(R.id.userWeightTextView)?.text =
            alert.fragment.getFormattedSpannableString(
                UserSettingData.getUserWeight(),
                UnitSettingData.getWeightUnitString(alert.fragment.activity)
            )
        alert.fragment.updateDrinkTargetTextView()
        alert.dismiss()
        alert.fragment.activity?.let {
            HBAnalytics.logEvent(it, "setting", "weight_changed", newWeight.toString())
        }
    }

}
