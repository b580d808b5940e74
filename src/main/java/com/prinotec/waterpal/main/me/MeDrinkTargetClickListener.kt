/*
 * Opens the drink target setting alert on click, with a save listener that reaches the fragment
 * through this object.
 */
package com.prinotec.waterpal.main.me

import android.view.View

import com.prinotec.waterpal.main.me.setting.DrinkTargetSettingAlert

class MeDrinkTargetClickListener(val fragment: MeFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val drinkTargetSettingAlert = DrinkTargetSettingAlert(fragment.activity, AdjustDrinkTargetAlertListener(this))
        fragment.activity.showDialog(drinkTargetSettingAlert)
    }
}
