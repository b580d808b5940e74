/*
 * Turns zero-based axis positions into two-digit, one-based labels for the month chart.
 */
package app.history.month.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

object MonthAxisFormatter : IAxisValueFormatter {
    /**
     * One is added before truncating: value 0 reads "01", value 9.6 reads "10".
     */
    override fun getFormattedValue(value: Float, axis: AxisBase?): String =
        String.format("%02d", (value + 1).toInt())
}
