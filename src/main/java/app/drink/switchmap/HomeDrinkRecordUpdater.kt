package app.drink.switchmap

import app.main.home.HomeFragment
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.MainActivity

/** The drink switcher's delete (update mode): the record being edited is deleted on Home. */
class HomeDrinkRecordUpdater(private val activity: MainActivity, private val drinkRecord: DrinkRecord?) : () -> Unit {
    override fun invoke() {
        // A null record deletes nothing.
        drinkRecord ?: return
        (activity.tabFragments[activity.getTabIndex("TAB_HOME")] as HomeFragment).deleteDrinkRecord(drinkRecord)
    }
}
