/*
 * Receives loaded drink records, copies them into the home fragment's list in sorted order and
 * passes that list to the records adapter. A reload requested meanwhile is run once by posting a
 * new load.
 */
package app.main.home

import androidx.recyclerview.widget.RecyclerView
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.core.drink.ui.switchdrink.RecordAdapter
import com.prinotec.waterpal.R

class DrinkRecordsCallback(val owner: HomeFragment) : DrinkRepository.DrinkRecordsCallback {

    override fun onDrinkRecordsLoaded(drinkRecords: List<DrinkRecord?>) {
        val msg = "queryTodayDrinkRecords:$drinkRecords"
        // Clearing first stops records from an earlier load from doubling up.
        owner.getDrinkRecords().clear()
        owner.getDrinkRecords().addAll(drinkRecords)
        owner.getDrinkRecords().sort()
        val recyclerView = owner.view?.findViewById<RecyclerView>(R.id.recordsRecyclerView)
        // If the view, recycler or adapter type does not match, the adapter update and relayout
        // are skipped.
        val recAdapter = recyclerView?.adapter as? RecordAdapter
        recAdapter?.updateRecords(owner.getDrinkRecords())
        recyclerView?.requestLayout()
        if (owner.isReloadPending()) {
            owner.setReloadPending(false)
            // Posted rather than called directly, so this callback finishes before the next load
            // starts.
            owner.handler.post(RecordsReloadRunnable(this))
        }
        // The updating flag is cleared even when a reload has been queued.
        owner.setListUpdating(false)
        owner.refreshHomeViews()
    }
}
