/*
 * Receives the loaded drink histories, replaces the view model's list with them, then sets its
 * LiveData, which LiveData allows only on the main thread.
 */
package app.drink.history.ui

import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkHistory

class DrinkHistoriesListener(private val viewModel: DrinkDataViewModel) : DrinkRepository.DrinkHistoriesCallback {
    override fun onHistoriesLoaded(drinkHistories: List<DrinkHistory>) {
        viewModel.drinkHistories.clear()
        viewModel.drinkHistories.addAll(drinkHistories)
        viewModel.drinkHistoriesLiveData.value = drinkHistories
    }
}
