package app.weight.history.day

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import app.keepalive.device.WeightUnitConverter

/**
 * Chart point labels show the stored weight converted by WeightUnitConverter.
 */
object DayValueFormatter : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, index: Int, handler: ViewPortHandler?): String {
        return WeightUnitConverter.scale1DecimalPlace(value).toString()
    }
}
