/*
 * Takes a full load of drink records from the repository and makes it the history activity's list.
 */
package app.drink.history.ui

import androidx.recyclerview.widget.RecyclerView
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.core.drink.ui.switchdrink.RecordAdapter
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.HistoryRecordActivity

class RecordsLoadedListener(val activity: HistoryRecordActivity) :
    DrinkRepository.DrinkRecordsCallback {
    override fun onRecordsLoaded(drinkRecords: List<DrinkRecord>) {
        // Clearing first replaces the old contents, so records from an earlier load are not kept
        // beside the new ones.
        activity.getDrinkRecordList().clear()
        activity.getDrinkRecordList().addAll(drinkRecords)
        activity.getDrinkRecordList().sort()
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recordsRecyclerView)
        (recyclerView.adapter as RecordAdapter).updateRecords(activity.getDrinkRecordList())
        activity.findViewById<RecyclerView>(R.id.recordsRecyclerView).requestLayout()
        // The empty-state display is refreshed last, after the list holds the new records.
        HistoryRecordActivity.updateEmptyState(activity)
    }
}
