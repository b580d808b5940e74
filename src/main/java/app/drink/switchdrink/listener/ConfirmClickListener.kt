/*
 * Handles the confirm button. It saves the drink mode from the fast-mode checkbox, logs that mode
 * as an analytics event, and saves the chosen volume and drink type order. It then hides the drink
 * type view with ConfirmActionLambda, which reports the new record.
 */
package app.drink.switchdrink.listener

import android.view.View
import android.widget.CheckBox
import app.drink.store.DrinkSettings
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.internal.Ref

internal class ConfirmClickListener(val switchDrinkView: SwitchDrinkView,
                                    val confirmAction: Ref.LongRef) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fastModeCheckBox: CheckBox = switchDrinkView.findViewById(R.id.fastModeCheckBox)
        if (fastModeCheckBox.isChecked) {
            DrinkSettings.setDrinkMode(701)
            MobclickAgent.onEvent(switchDrinkView.context, "drink_mode", "fast")
        } else {
            DrinkSettings.setDrinkMode(700)
            MobclickAgent.onEvent(switchDrinkView.context, "drink_mode", "advance")
        }

        // Volume and type order are stored before hideDrinkTypeView is called, so they are already
        // saved whenever the action runs.
        DrinkSettings.setDrinkVolume(switchDrinkView.drinkVolume)
        switchDrinkView.saveDrinkTypeOrder()
        switchDrinkView.hideDrinkTypeView(ConfirmActionLambda(this))
    }

}
