package com.prinotec.waterpal.main.history.view.month

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.history.month.chart.MonthAxisFormatter
import app.history.month.chart.MonthNoOpClickListener
import app.history.month.chart.MonthSelectionListener
import app.util.DateUtils
import com.github.mikephil.charting.data.BarEntry
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.main.history.view.chart.WeekMonthBarChart
import com.prinotec.waterpal.main.history.view.chart.setUpTrend
import com.prinotec.waterpal.main.history.view.chart.showDayVolumes
import unnamed.MonthNavigateClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * History month trend: one bar per day of the month of [selectedDate], the day's drunk volume from
 * the daily histories, with the month's average as a line; the arrows move within the histories'
 * range ([startDate] to [endDate]).
 */
class MonthHistoryTrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Replaced as a whole by updateDrinkHistories; refreshChart reads only this copy.
     */
    private val drinkHistories = mutableListOf<DrinkHistory>()
    private val barEntries = ArrayList<BarEntry>()
    /**
     * Starts at now. refreshChart and refreshDateLabels dereference it with !!, so it must be
     * non-null whenever they run.
     */
    var selectedDate: Calendar? = Calendar.getInstance()
    var startDate: Calendar? = null
    var endDate: Calendar? = null

    init {
        inflate(context, R.layout.layout_history_trend_month, this)
        val chart = findViewById<WeekMonthBarChart>(R.id.weekMonthBarChart)
        chart.setUpTrend(false, MonthAxisFormatter, MonthSelectionListener(this, barEntries))
        findViewById<View>(R.id.chartDateSelectorMaskView).setOnClickListener(MonthNoOpClickListener)
        findViewById<Button>(R.id.actualChartLeftClickedButton).setOnClickListener(MonthNavigateClickListener(0, this))
        findViewById<Button>(R.id.actualChartRightClickedButton).setOnClickListener(MonthNavigateClickListener(1, this))
    }

    fun updateDrinkHistories(histories: List<DrinkHistory>) {
        drinkHistories.clear()
        drinkHistories.addAll(histories)
        val now = System.currentTimeMillis()
        // The earliest history's date. With no histories, both startDate and endDate are now.
        startDate = Calendar.getInstance().apply { timeInMillis = histories.minOfOrNull { it.date } ?: now }
        endDate = Calendar.getInstance().apply { timeInMillis = now }
        refreshDateLabels()
        refreshChart()
    }

    fun refreshChart() {
        val month = selectedDate!!
        // One bucket per day of this particular month, so 28 to 31 buckets.
        val days = month.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dayVolumes = FloatArray(days)
        val cal = Calendar.getInstance()
        for (history in drinkHistories) {
            if (DateUtils.isSameMonth(history.date, month.timeInMillis)) {
                cal.timeInMillis = history.date
                // DAY_OF_MONTH is 1-based, so day 1 goes to index 0. Several histories on the same
                // day add up in one bucket.
                dayVolumes[cal.get(Calendar.DAY_OF_MONTH) - 1] += history.volume
            }
        }
        // The average counts only days with some volume, so empty days do not pull it down.
        // Example: 2000 and 1000 on two days of a 31-day month give 1500, not 3000 / 31.
        val drunkDays = dayVolumes.count { it > 0f }
        // A month with nothing drunk gives 0 rather than dividing by zero.
        val average = if (drunkDays > 0) dayVolumes.sum() / drunkDays else 0f
        findViewById<WeekMonthBarChart>(R.id.weekMonthBarChart).showDayVolumes(dayVolumes, average, barEntries)
    }

    fun refreshDateLabels() {
        findViewById<TextView>(R.id.chartDateTextView).text =
            SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(selectedDate!!.timeInMillis))
    }

    /**
     * Static forms of members, for callers that reach the view through static methods.
     */
    companion object {
        @JvmStatic
        fun getSelectedDate(view: MonthHistoryTrendView): Calendar? = view.selectedDate

        @JvmStatic
        fun getStartDate(view: MonthHistoryTrendView): Calendar? = view.startDate

        @JvmStatic
        fun getEndDate(view: MonthHistoryTrendView): Calendar? = view.endDate

        @JvmStatic
        fun refreshDateLabels(view: MonthHistoryTrendView) = view.refreshDateLabels()
    }
}
