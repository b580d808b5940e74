/*
 * Observes a live list of drink records and hands each new value to both the day and week trend
 * views in the host fragment's layout.
 */
package app.drink.history.ui

import androidx.lifecycle.Observer
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView
import com.prinotec.waterpal.main.history.view.week.WeekHistoryTrendView
import com.prinotec.waterpal.data.bean.DrinkRecord

class TrendRecordsObserver<T>(val host: DrinkHistoryFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // The value must be a List, or the cast throws; its element type is not checked at run
        // time.
        t as List<DrinkRecord>

        host.requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView)
            .updateDrinkRecords(t)
        host.requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView)
            .updateDrinkRecords(t)
    }
}
