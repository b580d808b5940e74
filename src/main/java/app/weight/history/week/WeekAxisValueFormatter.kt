/*
 * Labels the week chart's x axis with "M/dd" dates counted in whole weeks from the time returned
 * by DateUtils.dayStart for now. The visible-count rules match WeekChartValueSelectedListener, so
 * both must change together.
 */
package app.weight.history.week

import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import app.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WeekAxisValueFormatter(private val view: WeightWeekHistoryTrendView) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Adding whole weeks keeps the weekday of this starting time, so adjacent labels are seven
        // days apart.
        calendar.timeInMillis = DateUtils.dayStart(System.currentTimeMillis())

        val visibleCount = view.displayedWeightRecordDataSize

        // Map the x position to a date counted in weeks from today
        var period = visibleCount
        if (visibleCount < 7) {
            period = 7
        }
        // With 3 displayed records, x=7 labels one week after the starting day.
        if (visibleCount < 4) {
            calendar.add(Calendar.WEEK_OF_YEAR, 4 - visibleCount)
        }

        // For example, 10 displayed records and x=8 give two weeks before the starting day; x=9.5
        // truncates to the starting day.
        calendar.add(Calendar.WEEK_OF_YEAR, (value - period).toInt())

        return SimpleDateFormat("M/dd", Locale.CHINESE).format(calendar.timeInMillis)
    }
}
