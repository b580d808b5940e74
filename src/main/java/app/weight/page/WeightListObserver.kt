/*
 * Syncs the page's weight records with each observed emission. The emitted list replaces the
 * page's records, which are sorted and handed to the day, week and month trend views, and then the
 * summary is refreshed.
 */
package app.weight.page

import androidx.lifecycle.Observer
import app.weight.dao.WeightRecord
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.prinotec.waterpal.main.weight.view.month.WeightMonthHistoryTrendView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView

internal class WeightListObserver<T>(private val page: WeightPageFragment): Observer<T> {
    override fun onChanged(o: T) {
        val records = o as List<WeightRecord>
        // The page's list is cleared and refilled in place, so an empty emission leaves it empty
        // and duplicates are kept.
        page.getWeightRecords().clear()
        page.getWeightRecords().addAll(records)
        // sort() uses natural order, so WeightRecord's compareTo decides the order every trend
        // view receives.
        page.getWeightRecords().sort()
        val views = page.requireView()
        views.findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)!!.setWeightRecords(page.getWeightRecords())
        views.findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)!!.setWeightRecords(page.getWeightRecords())
        views.findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)!!.setWeightRecords(page.getWeightRecords())
        page.callRefreshWeightSummary()
    }
}
