/*
 * Acts as the callback a drink-switch dialog calls with its result, choosing its action by the
 * switch type it was built with.
 */
package app.drink.history.ui

import app.util.DateUtils
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.DrinkDataManager.ChangeType
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.history.HistoryRecordActivity
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView.SwitchDrinkType
import java.util.Date

class DrinkSwitchAction(
    val activity: HistoryRecordActivity,
    val switchType: SwitchDrinkType
) : (DrinkRecord?) -> Unit {
    /**
     * A null record is ignored for both handled types.
     */
    override fun invoke(drinkRecord: DrinkRecord?) {
        when (switchType) {
            SwitchDrinkType.ADD_DRINK -> {
                if (drinkRecord != null) {
                    // Keep the record's time of day, moved onto the date shown by the activity
                    val dateStartTime = DateUtils.startOfDay(activity.getDate()).time
                    val dateTime = DateUtils.startOfDay(Date(drinkRecord.timestamp)).time
                    // Example: a record stamped 14:30 on the 3rd, with the activity showing the
                    // 1st, gives 14:30 minus the 3rd's midnight, a 14.5-hour offset, which is
                    // added to the 1st's midnight to give 14:30 on the 1st.
                    val saveTime = Date(drinkRecord.timestamp - dateTime + dateStartTime)
                    drinkRecord.time = saveTime.time
                    DrinkRepository.WaterStats.addRecord(
                        drinkRecord,
                        AddRecordCallback(this),
                        ChangeType.HISTORY
                    )
                }
            }

            SwitchDrinkType.UPDATE_DRINK_RECORD -> {
                if (drinkRecord != null) {
                    HistoryRecordActivity.refreshDrinkRecord(activity, drinkRecord)
                }
            }

            else -> {}
        }
    }
}
