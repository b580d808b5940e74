package app.weight.history.week

import android.view.View

/**
 * Handles the refresh button by returning the week chart to the current week.
 */
class WeekRefreshClickListener(private val view: WeightWeekHistoryTrendView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.backToToday()
    }
}
