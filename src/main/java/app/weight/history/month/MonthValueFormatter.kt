package app.weight.history.month

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import app.keepalive.device.WeightUnitConverter

/**
 * Month chart point labels show the weight converted by WeightUnitConverter.
 */
object MonthValueFormatter : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, index: Int, handler: ViewPortHandler?): String {
        return WeightUnitConverter.scale1DecimalPlace(value).toString()
    }
}
