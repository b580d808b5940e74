/*
 * Reacts to a content change by refreshing the weight summary and redrawing all three history
 * charts, on the given handler's thread. Day and month use updateChart, while week uses
 * redrawChart.
 */
package app.weight.page

import android.database.ContentObserver
import android.os.Handler
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.prinotec.waterpal.main.weight.view.month.WeightMonthHistoryTrendView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView

internal class HistoryRefreshObserver(private val page: WeightPageFragment, handler: Handler): ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        page.callRefreshWeightSummary()
        // Each lookup goes through requireView, so this expects the fragment's view to exist when
        // the change is delivered.
        page.requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)!!.updateChart()
        page.requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)!!.redrawChart()
        page.requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)!!.updateChart()
    }
}
