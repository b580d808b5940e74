/*
 * Handles each new histories value: the unchecked cast to List<DrinkHistory> feeds the month trend
 * view, then the list is mirrored into the fragment and the summary is recomputed.
 */
package app.drink.history.ui

import androidx.lifecycle.Observer
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.view.month.MonthHistoryTrendView
import com.prinotec.waterpal.data.bean.DrinkHistory

class MonthHistoryObserver<T>(private val fragment: DrinkHistoryFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val drinkHistories = value as List<DrinkHistory>
        fragment.requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView).updateDrinkHistories(
            drinkHistories
        )
        // The copy must come before updateSummary, which reads only fragment.drinkHistories.
        fragment.drinkHistories.clear()
        fragment.drinkHistories.addAll(drinkHistories)
        fragment.updateSummary()
    }
}
