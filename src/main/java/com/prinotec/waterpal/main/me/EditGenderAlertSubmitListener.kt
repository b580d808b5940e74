/*
 * Saves the gender picked in the alert, updates the fragment's gender and drink target texts, logs
 * the choice and closes the alert.
 */
package com.prinotec.waterpal.main.me

import android.view.View
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatTextView

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UnitSettingData
import com.prinotec.waterpal.data.UserSettingData

class EditGenderAlertSubmitListener(private val alert: MeFragment.EditGenderAlert, private val radioButton1: RadioButton) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the first radio button is checked. If it is checked, code 200 is stored and the
        // female label is shown; in any other case 201 is stored and the male label is shown.
        if (radioButton1.isChecked) {
            UserSettingData.setUserGender(200)
            alert.fragment.requireView().findViewById<AppCompatTextView>(R.id.userGenderTextView)?.text =
                alert.fragment.activity?.getString(R.string.female)
            alert.fragment.activity?.let {
                HBAnalytics.logEvent(it, "setting", "gender_changed", "female")
            }
        } else {
            UserSettingData.setUserGender(201)
            alert.fragment.requireView().findViewById<AppCompatTextView>(R.id.userGenderTextView)?.text =
                alert.fragment.activity?.getString(R.string.male)
            alert.fragment.activity?.let {
                HBAnalytics.logEvent(it, "setting", "gender_changed", "male")
            }
        }
        // The drink target is read after the gender has been stored. updateUserGender() runs after
        // both texts are set and before the alert closes.
        alert.fragment.requireView().findViewById<AppCompatTextView>(R.id.userDrinkTargetTextView)?.text =
            UnitSettingData.getTransformedVolumeString(
                alert.fragment.activity,
                DrinkSettingData.getUserDrinkTarget()
            )
        alert.fragment.updateUserGender()
        alert.dismiss()
    }

}
