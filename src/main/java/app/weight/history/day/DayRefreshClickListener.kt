/*
 * Any click on the attached view scrolls the day trend view back to today.
 */
package app.weight.history.day

import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import android.view.View

class DayRefreshClickListener(private val view: WeightDayHistoryTrendView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.scrollToToday()
    }
}
