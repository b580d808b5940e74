package com.prinotec.waterpal.main.history.view.week

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.drink.store.DrinkSettings
import app.history.week.chart.WeekAxisFormatter
import app.history.week.chart.WeekNoOpClickListener
import app.history.week.chart.WeekSelectionListener
import app.util.DateUtils
import com.github.mikephil.charting.data.BarEntry
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.history.view.chart.WeekMonthBarChart
import com.prinotec.waterpal.main.history.view.chart.WeekMonthBarChartMarkerView
import com.prinotec.waterpal.main.history.view.chart.setUpTrend
import com.prinotec.waterpal.main.history.view.chart.showDayVolumes
import unnamed.WeekNavigationClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * History week trend: one bar per day (Monday first) of the week of [currentDate], the day's drunk
 * volume, with the drink target as a line; the arrows move a week back or forward within the weeks
 * that have records ([startCalendar] to [endCalendar]).
 */
class WeekHistoryTrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val drinkRecords = mutableListOf<DrinkRecord>()
    private val barEntries = ArrayList<BarEntry>()
    /**
     * Calendars here count Monday as the first day of the week, matching the Monday-first bars.
     */
    var currentDate: Calendar? = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
    var startCalendar: Calendar? = null
    var endCalendar: Calendar? = null

    init {
        inflate(context, R.layout.layout_history_trend_week, this)
        val chart = findViewById<WeekMonthBarChart>(R.id.weekMonthBarChart)
        chart.setUpTrend(true, WeekAxisFormatter(this), WeekSelectionListener(this, barEntries))
        findViewById<View>(R.id.chartDateSelectorMaskView).setOnClickListener(WeekNoOpClickListener)
        findViewById<Button>(R.id.actualChartLeftClickedButton).setOnClickListener(WeekNavigationClickListener(0, this))
        findViewById<Button>(R.id.actualChartRightClickedButton).setOnClickListener(WeekNavigationClickListener(1, this))
    }

    fun updateDrinkRecords(records: List<DrinkRecord>) {
        drinkRecords.clear()
        drinkRecords.addAll(records)
        val now = System.currentTimeMillis()
        // The earliest record's drink time, or now when there are no records.
        val first = records.minOfOrNull { it.drinkTime } ?: now
        startCalendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; timeInMillis = first }
        endCalendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; timeInMillis = now }
        refreshDateLabel()
        updateChart()
    }

    fun updateChart() {
        // Every bar index is counted from this week start.
        val weekStart = DateUtils.getWeekStartTime(currentDate!!.timeInMillis)
        val dayVolumes = FloatArray(7)
        val dayCounts = IntArray(7)
        for (record in drinkRecords) {
            if (DateUtils.isSameWeek(record.drinkTime, weekStart)) {
                // Index 0 is the week's first day. coerceIn keeps the index in 0..6, so a record
                // whose day count falls outside the week lands on the first or last bar instead of
                // overrunning the array.
                val day = (DateUtils.daysBetween(weekStart, DateUtils.dayStart(record.drinkTime))).coerceIn(0, 6)
                // Volumes of several records on one day add up, and dayCounts counts those
                // records.
                dayVolumes[day] += record.actualVolume.toFloat()
                dayCounts[day]++
            }
        }
        val chart = findViewById<WeekMonthBarChart>(R.id.weekMonthBarChart)
        // Unlike the month view, the line is the stored drink target, not an average.
        chart.showDayVolumes(dayVolumes, DrinkSettings.getDrinkTarget(), barEntries)
        // the tapped bar's marker: the day's drink count (stored negated, as the marker reads it) and volume
        val markerEntries = dayVolumes.indices.map { BarEntry(it.toFloat(), floatArrayOf(-dayCounts[it].toFloat(), dayVolumes[it])) }
        // The marker is rebuilt on every update so that it reads the shown week's counts and
        // volumes.
        chart.marker = WeekMonthBarChartMarkerView(context, R.layout.layout_week_month_bar_marker, true, markerEntries, 1).also { it.chartView = chart }
    }

    fun refreshDateLabel() {
        val weekStart = DateUtils.getWeekStartTime(currentDate!!.timeInMillis)
        val format = SimpleDateFormat("MM/dd", Locale.getDefault())
        findViewById<TextView>(R.id.chartDateTextView).text =
            "${format.format(Date(weekStart))} - ${format.format(Date(weekStart + 6 * 24 * 3600 * 1000L))}"
    }

    /**
     * Static forms of members, for callers that reach the view through static methods.
     */
    companion object {
        @JvmStatic
        fun getCurrentDate(view: WeekHistoryTrendView): Calendar? = view.currentDate

        @JvmStatic
        fun getStartCalendar(view: WeekHistoryTrendView): Calendar? = view.startCalendar

        @JvmStatic
        fun getEndCalendar(view: WeekHistoryTrendView): Calendar? = view.endCalendar

        @JvmStatic
        fun refreshDateLabel(view: WeekHistoryTrendView) = view.refreshDateLabel()
    }
}
