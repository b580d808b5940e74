/*
 * Stores the height submitted from the weight-and-height alert and logs it as a height_changed
 * event. It uses the click listener only to reach the fragment's activity.
 */
package com.prinotec.waterpal.main.me

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.me.setting.EditWeightAndHeightAlert

class HeightSettingSubmittedListener(private val listener: HeightSettingClickListener) :
    EditWeightAndHeightAlert.OnSubmittedListener {
    override fun onSubmitted(newHeight: Float) {
        UserSettingData.userHeight = newHeight
        listener.fragment.activity?.let {
            HBAnalytics.logEvent(it, "setting", "height_changed", newHeight.toString())
        }
    }
}
