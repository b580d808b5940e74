package app.weight.history.day

import android.view.View

/**
 * Handles the refresh button by scrolling the day chart back to today.
 */
class DayRefreshClickListener(private val view: WeightDayHistoryTrendView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.scrollToToday()
    }
}
