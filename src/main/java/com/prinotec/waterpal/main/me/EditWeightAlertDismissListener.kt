/*
 * Closes the weight alert on click, leaving the stored weight unchanged.
 */
package com.prinotec.waterpal.main.me

import android.view.View

class EditWeightAlertDismissListener(private val alert: MeFragment.EditWeightAlert) : View.OnClickListener {
    override fun onClick(v: View?) {
        alert.dismiss()
    }

}
