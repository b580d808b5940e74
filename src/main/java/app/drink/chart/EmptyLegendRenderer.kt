/*
 * Swaps the chart library's legend drawing for a renderer whose renderLegend draws nothing, so any
 * chart given it shows no legend.
 */
package app.drink.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.renderer.LegendRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class EmptyLegendRenderer(
    viewPortHandler: ViewPortHandler,
    legend: Legend
) : LegendRenderer(viewPortHandler, legend) {
    override fun renderLegend(canvas: Canvas) {
    }
}
