/*
 * On click, opens an edit alert seeded with the user's stored weight and the weight label, with a
 * WeightSettingListener wrapping this object as its callback.
 */
package com.prinotec.waterpal.main.me

import android.view.View

import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.me.setting.EditWeightAndHeightAlert

class MeWeightClickListener(val fragment: MeFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val editDialog = EditWeightAndHeightAlert(fragment.activity, 102, UserSettingData.getUserWeight(), fragment.activity.getString(R.string.weight), WeightSettingListener(this))
        fragment.activity.showDialog(editDialog)
    }
}
