package app.drink.switchmap

import app.main.home.HomeFragment
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * The drink switcher's confirm: in add mode the drink is added on Home, in update mode the edited
 * record is saved; switching the type alone needs nothing more (the view stores the choice).
 */
class DrinkSwitchHandler(private val activity: MainActivity, private val viewType: SwitchDrinkView.SwitchDrinkType) :
    (DrinkRecord?) -> Unit {
    override fun invoke(drinkRecord: DrinkRecord?) {
        when (viewType) {
            SwitchDrinkView.SwitchDrinkType.ADD_DRINK -> activity.showHomeWithCallback("switch_drink_view", drinkRecord)
            SwitchDrinkView.SwitchDrinkType.UPDATE_DRINK_RECORD ->
                (activity.tabFragments[activity.getTabIndex("TAB_HOME")] as HomeFragment).updateDrinkRecord(drinkRecord!!)
            else -> {}
        }
    }
}
