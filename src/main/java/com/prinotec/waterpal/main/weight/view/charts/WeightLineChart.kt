/*
 * Extends the MPAndroidChart LineChart so that its axis, legend and data renderers are swapped for
 * custom ones as soon as the chart initialises. The two properties give typed access to the
 * swapped axis renderers by casting the base fields back.
 */
package com.prinotec.waterpal.main.weight.view.charts

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.charts.LineChart

import app.chart.render.BlankLegendRenderer
import app.chart.render.CustomXAxisRenderer
import app.chart.render.CustomYAxisRenderer

class WeightLineChart: LineChart {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The cast holds only while mXAxisRenderer is still the renderer set in init.
     */
    val weightLineChartXAxisRenderer: CustomXAxisRenderer get() {
        return mXAxisRenderer as CustomXAxisRenderer
    }

    val weightLineChartYAxisRenderer: CustomYAxisRenderer get() {
        return mAxisRendererLeft as CustomYAxisRenderer
    }

    /**
     * super.init() must run first because it sets up the viewport handler, axes, transformer and
     * animator passed in below. The X axis renderer also takes the left-axis transformer.
     */
    override fun init() {
        super.init()
        mAxisRendererLeft = CustomYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mXAxisRenderer = CustomXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mLegendRenderer = BlankLegendRenderer(mViewPortHandler, mLegend)
        mRenderer = WeightLineChartRenderer(this, mAnimator, mViewPortHandler)
    }
}
