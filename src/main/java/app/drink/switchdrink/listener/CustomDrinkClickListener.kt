package app.drink.switchdrink.listener

import android.app.Activity
import android.view.View
import app.ui.ActivityIntent
import com.prinotec.waterpal.data.bean.DrinkType
import com.prinotec.waterpal.main.view.switchdrinkview.CustomizedDrinkActivity
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Click listener for customized drink views in the drink type list.
 * Opens CustomizedDrinkActivity with the clicked drink type.
 */
class CustomDrinkClickListener(
    private val holder: SwitchDrinkView.DrinkListAdapter,
    private val drinkType: DrinkType
) : View.OnClickListener {
    /**
     * The clicked drink type travels as the "EXTRA_KEY_CUSTOMIZED_DRINK" extra.
     */
    override fun onClick(view: View?) {
        // Open CustomizedDrinkActivity
        holder.switchDrinkView.context.startActivity(
            ActivityIntent(holder.switchDrinkView.context, CustomizedDrinkActivity::class.java)
                .putExtra("EXTRA_KEY_CUSTOMIZED_DRINK", drinkType)
        )
        (holder.switchDrinkView.context as? Activity)?.overridePendingTransition(2130771980, 2130771981)
    }
}
