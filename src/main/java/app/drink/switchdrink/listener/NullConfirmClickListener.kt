/*
 * Runs the same confirm flow as ConfirmClickListener: it saves the drink mode from the fast-mode
 * checkbox with an analytics event, saves the volume and drink type order, then hides the drink
 * type view. The only difference is the action passed on. NullConfirmActionLambda reports null, so
 * no record reaches the listener.
 */
package app.drink.switchdrink.listener

import android.view.View
import android.widget.CheckBox
import app.drink.store.DrinkSettings
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.umeng.analytics.MobclickAgent

internal class NullConfirmClickListener(val switchDrinkView: SwitchDrinkView) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fastModeCheckBox: CheckBox = switchDrinkView.findViewById(R.id.fastModeCheckBox)
        if (fastModeCheckBox.isChecked) {
            DrinkSettings.setDrinkMode(701)
            MobclickAgent.onEvent(switchDrinkView.context, "drink_mode", "fast")
        } else {
            DrinkSettings.setDrinkMode(700)
            MobclickAgent.onEvent(switchDrinkView.context, "drink_mode", "advance")
        }

        DrinkSettings.setDrinkVolume(switchDrinkView.drinkVolume)
        switchDrinkView.saveDrinkTypeOrder()
        switchDrinkView.hideDrinkTypeView(NullConfirmActionLambda(this))
    }
}
