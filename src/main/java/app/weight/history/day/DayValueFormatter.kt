/*
 * Gives each day chart point a label made from its y value alone.
 */
package app.weight.history.day

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.prinotec.waterpal.common.utils.MathUtils

/**
 * Chart point labels show the stored weight converted by MathUtils.roundToOneDecimal.
 */
object DayValueFormatter : IValueFormatter {
    /**
     * Entry, index and handler are never read, so they may be null; the text is the rounded
     * result's toString.
     */
    override fun getFormattedValue(value: Float, entry: Entry?, index: Int, handler: ViewPortHandler?): String {
        return MathUtils.roundToOneDecimal(value).toString()
    }
}
