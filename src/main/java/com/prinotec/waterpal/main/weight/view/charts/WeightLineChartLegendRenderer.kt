/*
 * Supplies a legend renderer for the weight line chart whose renderLegend draws nothing, so the
 * chart never shows a legend.
 */
package com.prinotec.waterpal.main.weight.view.charts

import android.graphics.Canvas
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.renderer.LegendRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class WeightLineChartLegendRenderer(
    viewPortHandler: ViewPortHandler,
    legend: Legend
) : LegendRenderer(viewPortHandler, legend) {

    override fun renderLegend(c: Canvas) {}

}
