/*
 * Refreshes the fragment's drink target text once the drink target alert's save button is clicked.
 */
package com.prinotec.waterpal.main.me

import com.prinotec.waterpal.main.me.setting.DrinkTargetSettingAlert

class AdjustDrinkTargetAlertListener(val owner: MeDrinkTargetClickListener) : DrinkTargetSettingAlert.OnSaveButtonClickListener{

    override fun onClick() {
        owner.fragment.updateDrinkTargetTextView()
    }
}
