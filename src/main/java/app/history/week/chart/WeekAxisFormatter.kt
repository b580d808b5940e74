/*
 * Labels week-chart axis positions with MM/dd dates counted from the Monday of the trend view's
 * current date. The date arithmetic runs on a fresh Calendar copy, so the view's date itself is
 * not shifted.
 */
package app.history.week.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.prinotec.waterpal.main.history.view.week.WeekHistoryTrendView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WeekAxisFormatter(private val trendView: WeekHistoryTrendView) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // currentDate must be set before labels are drawn, or the !! throws.
        val dayOfWeek = trendView.currentDate!![Calendar.DAY_OF_WEEK]
        trendView.currentDate!!.firstDayOfWeek = Calendar.MONDAY
        val cal = Calendar.getInstance()
        cal.time = trendView.currentDate!!.time
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7: Wednesday (4) with value 3 gives 2 - 4 + 3 =
        // +1, Thursday; a Sunday gives +1 before value.
        cal.add(Calendar.DATE, 2 - dayOfWeek + value.toInt())
        return SimpleDateFormat("MM/dd", Locale.CHINESE).format(Date(cal.timeInMillis))
    }
}
