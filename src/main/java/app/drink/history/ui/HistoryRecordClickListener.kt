/*
 * Opens the update form for a tapped history record.
 */
package app.drink.history.ui

import android.view.View
import app.ui.ItemClickListener
import com.prinotec.waterpal.main.history.HistoryRecordActivity
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView.SwitchDrinkType

class HistoryRecordClickListener(val activity: HistoryRecordActivity) : ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // The index must fall inside the current record list; with an empty list the upper bound
        // is -1, so no tap passes.
        if (position >= 0 && position <= activity.getDrinkRecordList().size - 1) {
            HistoryRecordActivity.showSwitchDrink(
                activity,
                SwitchDrinkType.UPDATE_DRINK_RECORD,
                activity.getDrinkRecordList()[position]
            )
        }
    }
}
