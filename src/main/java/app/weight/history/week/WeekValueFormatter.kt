/*
 * Gives each week chart point a label made from its y value alone.
 */
package app.weight.history.week

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.prinotec.waterpal.common.utils.MathUtils

/**
 * Week chart point labels show the weight converted by MathUtils.roundToOneDecimal.
 */
object WeekValueFormatter : IValueFormatter {
    /**
     * Entry, index and handler are never read, so they may be null; the text is the rounded
     * result's toString.
     */
    override fun getFormattedValue(value: Float, entry: Entry?, index: Int, handler: ViewPortHandler?): String {
        return MathUtils.roundToOneDecimal(value).toString()
    }
}
