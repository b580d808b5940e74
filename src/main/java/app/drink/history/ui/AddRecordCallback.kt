/*
 * Handles the repository's insert notice for a new drink record by adding it to the history
 * activity's record list, re-sorting, and pushing the list into the records RecyclerView.
 */
package app.drink.history.ui

import androidx.recyclerview.widget.RecyclerView
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.core.drink.ui.switchdrink.RecordAdapter
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.HistoryRecordActivity

class AddRecordCallback(val owner: DrinkSwitchAction) : DrinkRepository.DrinkRecordListener {
    override fun onDrinkInserted(drinkRecord: DrinkRecord) {
        owner.activity.getDrinkRecordList().add(drinkRecord)
        // The list is sorted again after the append, so the new record lands in the list's natural
        // order rather than at the end.
        owner.activity.getDrinkRecordList().sort()
        val recyclerView =
            owner.activity.findViewById<RecyclerView>(R.id.recordsRecyclerView)
        val adapter =
            recyclerView.adapter as RecordAdapter
        adapter.updateRecords(owner.activity.getDrinkRecordList())
        HistoryRecordActivity.updateEmptyState(owner.activity)
    }
}
