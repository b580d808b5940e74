/*
 * When a week chart point is selected, converts its x to a date with the same arithmetic as
 * WeekAxisValueFormatter and stores it in the view's weekStartMillis. It then moves the custom
 * x-axis renderer's highlight to that point and asks the view to rebuild its week list. Clearing
 * the selection does nothing.
 */
package app.weight.history.week

import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.util.DateUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.charts.WeightLineChart
import app.chart.render.CustomXAxisRenderer as WeightLineChartXAxisRenderer
import java.util.Calendar

class WeekChartValueSelectedListener(private val view: WeightWeekHistoryTrendView) :
    OnChartValueSelectedListener {
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        // Nothing happens for a null entry or when the view's allRecords list is empty.
        if (entry != null && view.allRecords.isNotEmpty()) {
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            calendar.timeInMillis = DateUtils.dayStart(System.currentTimeMillis())

            val visibleCount = view.displayedWeightRecordDataSize

            // Map the selected x position to a date counted in weeks from today
            var period = visibleCount
            if (visibleCount < 7) {
                period = 7
            }
            if (visibleCount < 4) {
                calendar.add(Calendar.WEEK_OF_YEAR, 4 - visibleCount)
            }

            // For example, 10 displayed records and x=9 give one week before the starting day.
            calendar.add(Calendar.WEEK_OF_YEAR, (entry.x - period).toInt())

            view.weekStartMillis = calendar.timeInMillis

            // The !! throws if this view has no chart with that id.
            val weightLineChart = view.findViewById<WeightLineChart>(R.id.weightHistoryChart)!!

            (weightLineChart.rendererXAxis as WeightLineChartXAxisRenderer).apply {
                // The cast throws if the chart uses another x-axis renderer; the highlight index
                // is x minus one.
                highlightIndex = entry.x - 1
            }

            // Runs last so the list update reads the weekStartMillis and highlight set above.
            view.updateWeekList()
        }

    }

    override fun onNothingSelected() {
    }
}
