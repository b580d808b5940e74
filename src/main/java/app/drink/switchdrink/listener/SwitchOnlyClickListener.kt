/*
 * Saves the current volume and drink type order, then hides the drink type view and reports null
 * through SwitchOnlyActionLambda. Unlike the confirm listeners, it leaves the drink mode unchanged
 * and logs nothing.
 */
package app.drink.switchdrink.listener

import android.view.View
import app.drink.store.DrinkSettings
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

internal class SwitchOnlyClickListener(val switchDrinkView: SwitchDrinkView) : View.OnClickListener {
    override fun onClick(view: View?) {
        DrinkSettings.setDrinkVolume(switchDrinkView.drinkVolume)
        switchDrinkView.saveDrinkTypeOrder()
        switchDrinkView.hideDrinkTypeView(SwitchOnlyActionLambda(this))
    }
}
