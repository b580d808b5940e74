/*
 * Labels chart axis values as whole hours in a two-digit form.
 */
package app.history.chart.bar

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

object HourAxisFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // toInt truncates the fraction: 7.9 becomes 7, giving "07:00".
        val hour = String.format("%02d", value.toInt())
        return "$hour:00"
    }
}
