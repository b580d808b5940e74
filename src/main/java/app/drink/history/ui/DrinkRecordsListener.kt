/*
 * Receives the loaded drink records, reverses them when there are two or more, and stores the
 * result in the view model's list before setting its LiveData, so both hold the same order.
 */
package app.drink.history.ui

import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkRecord

class DrinkRecordsListener(private val viewModel: DrinkDataViewModel) : DrinkRepository.DrinkRecordsCallback {
    override fun onRecordsLoaded(drinkRecords: List<DrinkRecord>) {
        val sortedRecords = if (drinkRecords.size > 1) {
            drinkRecords.toMutableList().apply { reverse() }
        } else {
            drinkRecords.toList()
        }
        viewModel.drinkRecords.clear()
        viewModel.drinkRecords.addAll(sortedRecords)
        viewModel.drinkRecordsLiveData.value = sortedRecords
    }
}
