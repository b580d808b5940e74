/*
 * When a day chart point is selected, converts its x to a date with the same arithmetic as
 * DayAxisValueFormatter and stores it as the view's selected time. It then moves the custom x-axis
 * renderer's highlight to that point and asks the view to rebuild its today list. Clearing the
 * selection does nothing.
 */
package app.weight.history.day

import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.charts.WeightLineChart
import app.chart.render.CustomXAxisRenderer as WeightLineChartXAxisRenderer
import java.util.Calendar

class DayChartValueSelectedListener(private val view: WeightDayHistoryTrendView) :
    OnChartValueSelectedListener {
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        // Nothing happens for a null entry or when the view has no weight records.
        if (entry != null && view.weightRecords.isNotEmpty()) {
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY

            val visibleCount = view.getDisplayedWeightRecordDataSize()

            // Map the selected x position to a date counted in days from today
            var period = visibleCount
            if (visibleCount < 7) {
                period = 7
            }
            if (visibleCount < 4) {
                calendar.add(Calendar.DATE, 4 - visibleCount)
            }

            // For example, 10 displayed records and x=8 give two days before now; the time of day
            // stays at the current time.
            calendar.add(Calendar.DATE, (entry.x - period).toInt())

            view.selectedTime = calendar.timeInMillis

            // The !! throws if this view has no chart with that id.
            val weightLineChart = view.findViewById<WeightLineChart>(R.id.weightHistoryChart)!!

            (weightLineChart.rendererXAxis as WeightLineChartXAxisRenderer).apply {
                // The cast throws if the chart uses another x-axis renderer; the highlight index
                // is x minus one.
                highlightIndex = entry.x - 1
            }

            // Runs last so the refresh reads the selectedTime and highlight set above.
            view.refreshTodayRecords()
        }

    }

    override fun onNothingSelected() {
    }
}
