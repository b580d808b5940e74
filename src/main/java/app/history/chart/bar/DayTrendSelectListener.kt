/*
 * Moves the day trend to a tapped day index, ignoring positions the view rejects.
 */
package app.history.chart.bar

import android.view.View
import app.ui.ItemClickListener
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

class DayTrendSelectListener(private val view: DayHistoryTrendView) : ItemClickListener {
    override fun onItemClick(itemView: View, position: Int) {
        if (!view.isSelectablePosition(position)) {
            return
        }
        // The old selection is cleared before the new day index is set and the trend redrawn.
        view.clearSelection()
        view.setDayIndex(position)
        view.refreshTrend()
    }
}
