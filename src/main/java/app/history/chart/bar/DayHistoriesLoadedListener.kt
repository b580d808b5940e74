/*
 * Receives loaded daily drink histories and rebuilds the day trend view's chart from them.
 */
package app.history.chart.bar

import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

class DayHistoriesLoadedListener(private val view: DayHistoryTrendView) :
    DrinkRepository.DrinkHistoriesCallback {
    override fun onHistoriesLoaded(drinkHistories: MutableList<DrinkHistory>) {
        // The view's own list is emptied and refilled in place, then bar data, axes and trend are
        // rebuilt in that order from it.
        view.getDrinkHistories().clear()
        view.getDrinkHistories().addAll(drinkHistories)
        view.updateBarData()
        view.updateAxes()
        view.refreshTrend()
    }
}
