/*
 * Closes the gender alert on click, leaving the stored gender unchanged.
 */
package com.prinotec.waterpal.main.me

import android.view.View

class EditGenderAlertDismissListener(private val alert: MeFragment.EditGenderAlert) : View.OnClickListener {
    override fun onClick(v: View?) {
        alert.dismiss()
    }

}
