/*
 * Saves the exercise level chosen in the alert's radio buttons, then refreshes the fragment's
 * exercise level text and drink target text. It also logs the choice and closes the alert. The
 * three radio buttons are tested in order, and the first checked one decides the level.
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

class EditExerciseLevelAlertSubmitListener(
    private val alert: MeFragment.EditExerciseLevelAlert,
    private val radioButton1: RadioButton,
    private val radioButton2: RadioButton,
    private val radioButton3: RadioButton
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each branch stores a fixed level code. When none of the three given buttons is checked,
        // the code 503 is stored, so an unchecked group is saved as that level.
        when {
            radioButton1.isChecked -> {
                UserSettingData.setExerciseLevel(500)
                alert.fragment.updateExerciseLevelTextView()
                alert.fragment.activity?.let {
                    HBAnalytics.logEvent(it, "setting", "exercise_changed", "hardly_exercise")
                }
            }
            radioButton2.isChecked -> {
                UserSettingData.setExerciseLevel(501)
                alert.fragment.updateExerciseLevelTextView()
                alert.fragment.activity?.let {
                    HBAnalytics.logEvent(it, "setting", "exercise_changed", "seldom_exercise")
                }
            }
            radioButton3.isChecked -> {
                UserSettingData.setExerciseLevel(502)
                alert.fragment.updateExerciseLevelTextView()
                alert.fragment.activity?.let {
                    HBAnalytics.logEvent(it, "setting", "exercise_changed", "moderate_exercise")
                }
            }
            else -> {
                UserSettingData.setExerciseLevel(503)
                alert.fragment.updateExerciseLevelTextView()
                alert.fragment.activity?.let {
                    HBAnalytics.logEvent(it, "setting", "exercise_changed", "heavy_exercise")
                }
            }
        }
        // The drink target is read again after the new level is stored, and the result is written
        // to the target text view. requireView() throws if the fragment's view is gone.
        alert.fragment.requireView().findViewById<AppCompatTextView>(R.id.userDrinkTargetTextView)?.text =
            UnitSettingData.getTransformedVolumeString(
                alert.fragment.activity,
                DrinkSettingData.getUserDrinkTarget()
            )
        alert.dismiss()
    }

}
