/*
 * Loads freshly read drink records into the fragment's list, replacing what it held, and refreshes
 * the records view, progress and empty view. It also runs an add-drink that was held back until
 * the records were ready.
 */
package com.prinotec.waterpal.main.home

import androidx.recyclerview.widget.RecyclerView

import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.view.DrinkRecordAdapter

class DrinkRecordListUpdater(private val fragment: HomeFragment) : DrinkDataManager.DrinkRecordsListener {
    override fun onDrinkRecordsPrepared(drinkRecords: List<DrinkRecord>) {
        // Clearing first makes this a full replacement, so repeated loads never duplicate records.
        fragment.drinkRecordList.clear()
        // prepare data
        fragment.drinkRecordList.addAll(drinkRecords)
        fragment.drinkRecordList.sort()
        // view update
        val recordsRecyclerView = fragment.view!!.findViewById<RecyclerView>(R.id.recordsRecyclerView)
        (recordsRecyclerView?.adapter as? DrinkRecordAdapter)?.update(fragment.drinkRecordList)
        // Asks for a fresh layout so the list re-measures with the new item count.
        val recyclerView = fragment.view!!.findViewById<RecyclerView>(R.id.recordsRecyclerView)
        recyclerView?.requestLayout()

        // The flag is cleared before posting, so a pending add runs once; posting defers it until
        // this callback has finished updating the views.
        if (fragment.addDrinkOnPrepared) {
            fragment.addDrinkOnPrepared = false
            fragment.handler.post(object : Runnable {
                override fun run() {
                    fragment.addDrink()
                }
            })
        }

        // Passes false here, while the insert path passes true.
        fragment.updateDrinkProgressView(false)

        fragment.updateDrinkRecordEmptyView()
    }
}
