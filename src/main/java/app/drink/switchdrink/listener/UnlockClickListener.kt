/*
 * Handles the unlock action by hiding the drink type view with UnlockActionLambda, which updates
 * drinkRecord and passes it to the confirm listener.
 */
package app.drink.switchdrink.listener

import android.view.View
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

internal class UnlockClickListener(val switchDrinkView: SwitchDrinkView,
                                   val drinkRecord: DrinkRecord) : View.OnClickListener {
    override fun onClick(view: View?) {
        switchDrinkView.hideDrinkTypeView(UnlockActionLambda(this))
    }

}
