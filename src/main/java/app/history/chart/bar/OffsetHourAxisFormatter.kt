/*
 * Labels axis values as hours shifted by a fixed offset.
 */
package app.history.chart.bar

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class OffsetHourAxisFormatter(val offset: Int) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The sum is not wrapped at 24: offset 6 and value 3.0 give "09:00", but offset 20 and
        // value 5 give "25:00".
        val hour = String.format("%02d", offset + value.toInt())
        return "$hour:00"
    }
}
