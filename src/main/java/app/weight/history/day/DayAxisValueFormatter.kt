/*
 * Turns an x position on the day trend chart into an "M/dd" label by counting days back from the
 * current moment. The count depends on how many records the view displays.
 * DayChartValueSelectedListener uses the same arithmetic, so the two must change together.
 */
package app.weight.history.day

import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DayAxisValueFormatter(private val view: WeightDayHistoryTrendView) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY

        val visibleCount = view.getDisplayedWeightRecordDataSize()

        // Map the x position to a date counted in days from today
        var period = visibleCount
        // With fewer than seven displayed records, x=7 maps to now.
        if (visibleCount < 7) {
            period = 7
        }
        // Shifts dates forward by the shortfall below four: with 2 records, x=7 is now plus 2
        // days.
        if (visibleCount < 4) {
            calendar.add(Calendar.DATE, 4 - visibleCount)
        }

        // The offset is truncated toward zero: 10 records and x=9.5 give -0.5, which becomes 0,
        // today.
        calendar.add(Calendar.DATE, (value - period).toInt())

        return SimpleDateFormat("M/dd", Locale.CHINESE).format(calendar.timeInMillis)
    }
}
