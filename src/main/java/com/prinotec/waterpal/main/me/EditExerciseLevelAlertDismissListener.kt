/*
 * Closes the exercise level alert on click without saving a level.
 */
package com.prinotec.waterpal.main.me

import android.view.View

class EditExerciseLevelAlertDismissListener(private val alert: MeFragment.EditExerciseLevelAlert) : View.OnClickListener {
    override fun onClick(v: View?) {
        alert.dismiss()
    }

}
