/*
 * Deletes the given record through the history activity, then refreshes its empty-state display; a
 * null record does nothing.
 */
package app.drink.history.ui

import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.history.HistoryRecordActivity

class UpdateRecordAction(
    val activity: HistoryRecordActivity,
    val drinkRecord: DrinkRecord?
) : () -> Unit {
    override fun invoke() {
        if (drinkRecord != null) {
            HistoryRecordActivity.deleteDrinkRecord(activity, drinkRecord)
            HistoryRecordActivity.updateEmptyState(activity)
        }
    }
}
