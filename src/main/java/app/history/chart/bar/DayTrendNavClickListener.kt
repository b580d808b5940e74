/*
 * On click, sets the week index from the current day index and scrolls the day progress list to
 * the matching page.
 */
package app.history.chart.bar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

class DayTrendNavClickListener(private val view: DayHistoryTrendView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.setDayIndex(view.getDayIndex())
        // Integer division groups days into weeks of seven: day index 10 gives week 1, and the
        // scroll below then targets page 2.
        view.setWeekIndex(view.getDayIndex() / 7)
        view.getDayProgressAdapter().scrollToPage(
            view.findViewById<RecyclerView>(R.id.dayDrinkProgressRecyclerView),
            view.getWeekIndex() + 1
        )
        view.refreshTrend()
    }
}
