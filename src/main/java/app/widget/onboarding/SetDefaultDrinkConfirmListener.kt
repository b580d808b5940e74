/*
 * Called with the chosen record, which may be null, and ignores it, only asking the owner's guide
 * activity to refresh its drink info.
 */
package app.widget.onboarding

import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.module.widget.WidgetGuideActivity

class SetDefaultDrinkConfirmListener(val owner: SetDefaultDrinkClickListener) : Function1<DrinkRecord?, Unit> {
    override fun invoke(drinkRecord: DrinkRecord?) {
        owner.activity.updateDrinkInfo()
    }
}
