/*
 * A bar chart view built on MPAndroidChart's BarLineChartBase that serves as its own
 * BarDataProvider, supplying axis ranges and bar flags. init() installs history-specific renderers
 * for the left Y axis, X axis, legend and bars, and pads the X axis by half a unit at each end.
 */
package com.prinotec.waterpal.main.history

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider

class HistoryBarChart : BarLineChartBase<BarData>, BarDataProvider {
    private var drawBarShadow = false
    /**
     * Set to true in every constructor and has no setter, so values are always drawn above bars.
     */
    private val drawValueAboveBar: Boolean
    private var fitBars = false

    constructor(context: Context?) : super(context) {
        drawValueAboveBar = true
    }

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        drawValueAboveBar = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        drawValueAboveBar = true
    }

    /**
     * With fitBars on, xMin 0, xMax 6 and barWidth 0.8 give an X range of -0.4 to 6.4. Each Y axis
     * gets the min and max of the data sets bound to that side.
     */
    override fun calcMinMax() {
        if (fitBars) {
            // Widen the x range by half a bar on each side so the outer bars are not clipped
            mXAxis.calculate(mData.xMin - mData.barWidth / 2f, mData.xMax + mData.barWidth / 2f)
        } else {
            mXAxis.calculate(mData.xMin, mData.xMax)
        }
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT))
        mAxisRight.calculate(
            mData.getYMin(
                AxisDependency.RIGHT
            ), mData.getYMax(
                AxisDependency.RIGHT
            )
        )
    }

    override fun getBarData(): BarData {
        return mData
    }

    /**
     * Fixed at false, with no setter to change it.
     */
    override fun isHighlightFullBarEnabled(): Boolean {
        return false
    }

    override fun isDrawBarShadowEnabled(): Boolean {
        return drawBarShadow
    }

    override fun isDrawValueAboveBarEnabled(): Boolean {
        return drawValueAboveBar
    }

    fun setDrawBarShadow(enabled: Boolean) {
        drawBarShadow = enabled
    }

    fun setFitBars(enabled: Boolean) {
        fitBars = enabled
    }

    /**
     * Throws ClassCastException if mXAxisRenderer is replaced with another type after init.
     */
    fun getHistoryBarChartRendererXAxis(): HistoryBarChartXAxisRenderer {
        return mXAxisRenderer as HistoryBarChartXAxisRenderer
    }

    override fun init() {
        super.init()
        mAxisRendererLeft =
            HistoryBarChartYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mXAxisRenderer =
            HistoryBarChartXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mLegendRenderer = HistoryBarChartLegendRenderer(mViewPortHandler, mLegend)
        mRenderer = HistoryBarChartRenderer(this, mAnimator, mViewPortHandler)
        // These 0.5 margins add to the fitBars widening from calcMinMax rather than replacing it.
        xAxis.spaceMin = 0.5f
        xAxis.spaceMax = 0.5f
    }
}
