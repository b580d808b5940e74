/*
 * Does the same work as HistoryRefreshObserver on a content change. It refreshes the weight
 * summary, then updates the day and month charts and redraws the week chart, on the given
 * handler's thread.
 */
package app.weight.page

import android.database.ContentObserver
import android.os.Handler
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.prinotec.waterpal.main.weight.view.month.WeightMonthHistoryTrendView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView

internal class HistoryReloadObserver(private val page: WeightPageFragment, handler: Handler): ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        page.callRefreshWeightSummary()
        // Every chart lookup uses requireView and a non-null assertion, so the fragment's view
        // must exist when this runs.
        page.requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)!!.updateChart()
        page.requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)!!.redrawChart()
        page.requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)!!.updateChart()
    }
}
