/*
 * When clicked, opens the shared weight-and-height alert for height, seeded with the stored height
 * and the height title. Submissions go to HeightSettingSubmittedListener.
 */
package com.prinotec.waterpal.main.me

import android.view.View

import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.me.setting.EditWeightAndHeightAlert

class HeightSettingClickListener(val fragment: MeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // No dialog is shown when the fragment has no activity.
        fragment.activity?.apply {
            showDialog(
                EditWeightAndHeightAlert(
                    this,
                    106,
                    UserSettingData.userHeight,
                    getString(R.string.height),
                    HeightSettingSubmittedListener(this@HeightSettingClickListener)
                )
            )
        }
    }
}
