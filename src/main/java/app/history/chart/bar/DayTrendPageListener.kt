package app.history.chart.bar

import app.pager.listener.PageChangeListener
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

/**
 * Page changes are ignored; selection comes only from clicks.
 */
class DayTrendPageListener(private val view: DayHistoryTrendView) : PageChangeListener {
    override fun onPageSelected(position: Int) {}
}
