/*
 * Labels the month chart's x axis with a two-digit month number. The year comes from the view's
 * current calendar when it is set, otherwise from the current year.
 */
package app.weight.history.month

import com.prinotec.waterpal.main.weight.view.month.WeightMonthHistoryTrendView
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonthAxisValueFormatter(private val view: WeightMonthHistoryTrendView) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY

        view.currentCalendar?.let {
            calendar.set(Calendar.YEAR, it.get(Calendar.YEAR))
        }

        // Starting from January makes x a month offset: x=1 gives 01, x=12 gives 12, and x=13
        // rolls over to the next year's 01.
        calendar.set(Calendar.MONTH, Calendar.JANUARY)

        // x positions start at 1 for January
        calendar.add(Calendar.MONTH, value.toInt() - 1)

        return SimpleDateFormat("MM", Locale.CHINESE).format(calendar.timeInMillis)
    }
}
