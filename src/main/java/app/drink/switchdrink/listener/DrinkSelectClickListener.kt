/*
 * Marks one drink icon as selected in CustomizedDrinkActivity, then redraws the whole icon list so
 * that both the old and the new selection update.
 */
package app.drink.switchdrink.listener

import android.view.View
import com.prinotec.waterpal.main.view.switchdrinkview.CustomizedDrinkActivity

internal class DrinkSelectClickListener(val owner: CustomizedDrinkActivity.DrinkIconAdapter,
                                        val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        CustomizedDrinkActivity.setSelectedIndex(owner.getActivity(), position)
        owner.notifyDataSetChanged()
    }
}
