/*
 * Takes the weight submitted from the edit alert, stores it as the user's weight target, then logs
 * a target_weight_changed event with the value as text.
 */
package com.prinotec.waterpal.main.me

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.me.setting.EditWeightAndHeightAlert

class WeightTargetSettingListener(val owner: MeWeightTargetClickListener) : EditWeightAndHeightAlert.OnSubmittedListener {

    override fun onSubmitted(target: Float) {
        UserSettingData.userWeightTarget = target
        HBAnalytics.logEvent(owner.fragment.activity, "setting", "target_weight_changed", target.toString())
    }
}
