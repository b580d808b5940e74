package app.weight.history.week

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import app.keepalive.device.WeightUnitConverter

/**
 * Week chart point labels show the weight converted by WeightUnitConverter.
 */
object WeekValueFormatter : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, index: Int, handler: ViewPortHandler?): String {
        return WeightUnitConverter.scale1DecimalPlace(value).toString()
    }
}
