package app.history.chart.bar

import android.view.View
import app.ui.ItemClickListener
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

/**
 * Maps a tapped weekday cell to a day index inside the current week.
 */
class WeekDayClickListener(private val view: DayHistoryTrendView) : ItemClickListener {
    override fun onItemClick(itemView: View, position: Int) {
        if (!view.isSelectablePosition(position)) {
            return
        }
        // Example: week index 2 and position 3 give day index 2 * 7 + 3 = 17.
        view.setDayIndex(view.getWeekIndex() * 7 + position)
        view.refreshTrend()
    }
}
