/*
 * Reports a newly built drink record to the switch view's confirm listener, if one is set.
 */
package app.drink.switchdrink.listener

import app.drink.store.DrinkSettings
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

internal class ConfirmActionLambda(private val owner: ConfirmClickListener) : () -> Unit {
    override fun invoke() {
        // The time is read from the owner's shared LongRef when this runs, so a value written
        // there after construction is used. The drink type comes from DrinkSettings, not from the
        // view.
        owner.switchDrinkView.confirmButtonClickedListener?.invoke(DrinkRecord(0, owner.confirmAction.element, owner.switchDrinkView.drinkVolume, DrinkSettings.getSelectedDrinkType().id))
    }
}
