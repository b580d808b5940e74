/*
 * Stores the weight submitted from the shared weight-and-height alert and logs it as
 * weight_changed. It reaches the fragment's activity through the WeightSettingClickListener it was
 * built with.
 */
package com.prinotec.waterpal.main.me

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.me.setting.EditWeightAndHeightAlert

class WeightSettingSubmittedListener(private val listener: WeightSettingClickListener) :
    EditWeightAndHeightAlert.OnSubmittedListener {
    override fun onSubmitted(newWeight: Float) {
        UserSettingData.setUserWeight(newWeight)
        listener.fragment.activity?.let {
            HBAnalytics.logEvent(it, "setting", "weight_changed", newWeight.toString())
        }
    }

}
