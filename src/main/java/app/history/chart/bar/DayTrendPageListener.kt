package app.history.chart.bar

import app.pager.indicator.OnPageChangeListener
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

/**
 * Receives page change events for the day trend, but both callbacks are empty, so paging does
 * nothing here.
 */
class DayTrendPageListener(private val view: DayHistoryTrendView) : OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {}
}
