/*
 * Fills the owner's record with the view's current volume and selected drink type, keeping its id
 * and time, then sends that same object to the confirm listener.
 */
package app.drink.switchdrink.listener

import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

internal class UnlockActionLambda(private val owner: UnlockClickListener) : () -> Unit {
    override fun invoke() {
        owner.drinkRecord.volume = owner.switchDrinkView.drinkVolume
        owner.drinkRecord.drinkTypeId = owner.switchDrinkView.selectedDrinkType.id
        owner.switchDrinkView.confirmButtonClickedListener?.invoke(owner.drinkRecord)
    }
}
