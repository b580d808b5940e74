/*
 * Applies a fixed starting horizontal zoom to the day history bar chart.
 */
package app.history.chart.bar

import android.graphics.Matrix
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.view.day.DayBarChart
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

class InitialZoomRunnable(private val view: DayHistoryTrendView) : Runnable {
    override fun run() {
        // A fresh identity matrix is used, so any earlier pan or zoom is replaced, not added to.
        val matrix = Matrix()
        val scaleX = 3f
        val scaleY = 1f
        // A horizontal scale of 3 shows about a third of the x range at once, with the vertical
        // scale unchanged.
        matrix.postScale(scaleX, scaleY)
        view.findViewById<DayBarChart>(R.id.historyBarChart).viewPortHandler
            .refresh(matrix, view.findViewById(R.id.historyBarChart), true)
    }
}
