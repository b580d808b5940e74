/*
 * Opens the same edit alert as the weight click, but seeded with the stored weight target and its
 * label; WeightTargetSettingListener stores the submitted value.
 */
package com.prinotec.waterpal.main.me

import android.view.View

import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.me.setting.EditWeightAndHeightAlert

class MeWeightTargetClickListener(val fragment: MeFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val targetEditDialog = EditWeightAndHeightAlert(fragment.activity, 102, UserSettingData.userWeightTarget, fragment.activity.getString(R.string.weight_target), WeightTargetSettingListener(this))
        fragment.activity.showDialog(targetEditDialog)
    }
}
