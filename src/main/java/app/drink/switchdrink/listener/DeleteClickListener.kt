/*
 * Handles the delete button by hiding the drink type view and passing DeleteActionLambda, which
 * calls the view's delete listener.
 */
package app.drink.switchdrink.listener

import android.view.View
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

internal class DeleteClickListener(val switchDrinkView: SwitchDrinkView) : View.OnClickListener {
    override fun onClick(view: View?) {
        switchDrinkView.hideDrinkTypeView(DeleteActionLambda(this))
    }
}
