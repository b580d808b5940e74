/*
 * Handles selection on the week bar chart by switching between two layouts in the trend view. A
 * selected bar whose first stacked value is zero hides the mask and shows the left and right
 * buttons; any other value shows the mask and hides both buttons. Deselecting falls back to the
 * zero-value layout. Each view is fetched by id at the moment it is changed.
 */
package app.history.week.chart

import android.view.View
import android.widget.Button
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.view.week.WeekHistoryTrendView

/**
 * The entry list is kept by reference, so changes made to it later are seen on following taps.
 */
class WeekSelectionListener(
    private val trendView: WeekHistoryTrendView,
    private val barEntries: ArrayList<BarEntry>,
) : OnChartValueSelectedListener {

    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        // With no entry, all views stay as they are.
        if (entry != null) {
            val iterator = this.barEntries.iterator()

            while (iterator.hasNext()) {
                val barEntry = iterator.next()
                // Entries are compared by x only; duplicates at the same x are each applied, and
                // the last one wins.
                if (barEntry.x == entry.x) {
                    // Later stacked values are ignored: yVals [0, 3] still counts as zero.
                    if (barEntry.yVals[0] == 0.0F) {
                        trendView.findViewById<View>(R.id.chartDateSelectorMaskView).visibility =
                            android.view.View.GONE
                        trendView.findViewById<Button>(R.id.actualChartLeftClickedButton).visibility =
                            android.view.View.VISIBLE
                        trendView.findViewById<Button>(R.id.actualChartRightClickedButton).visibility =
                            android.view.View.VISIBLE
                    } else {
                        trendView.findViewById<View>(R.id.chartDateSelectorMaskView).visibility =
                            android.view.View.VISIBLE
                        trendView.findViewById<Button>(R.id.actualChartLeftClickedButton).visibility =
                            android.view.View.GONE
                        trendView.findViewById<Button>(R.id.actualChartRightClickedButton).visibility =
                            android.view.View.GONE
                    }
                }
            }
        }
    }

    /**
     * Same visibility as selecting a zero-valued bar.
     */
    override fun onNothingSelected() {
        trendView.findViewById<View>(R.id.chartDateSelectorMaskView).visibility =
            android.view.View.GONE
        trendView.findViewById<Button>(R.id.actualChartLeftClickedButton).visibility =
            android.view.View.VISIBLE
        trendView.findViewById<Button>(R.id.actualChartRightClickedButton).visibility =
            android.view.View.VISIBLE
    }
}
