/*
 * Sets the day history bar chart's horizontal zoom from a level given at construction.
 */
package app.history.chart.bar

import android.graphics.Matrix
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.view.day.DayBarChart
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

class ZoomRunnable(private val view: DayHistoryTrendView, val zoomLevel: Int) : Runnable {
    override fun run() {
        // The matrix starts as identity, so the new zoom replaces any earlier one.
        val matrix = Matrix()
        // The level is converted to Float before dividing: 8 gives 1 (no zoom), 12 gives 1.5, 24
        // gives 3.
        val scaleX = (zoomLevel).toFloat() / 8
        val scaleY = 1f
        matrix.postScale(scaleX, scaleY)
        view.findViewById<DayBarChart>(R.id.historyBarChart).viewPortHandler
            .refresh(matrix, view.findViewById(R.id.historyBarChart), true)
    }
}
