/*
 * Builds the weight chart's y-axis labels and draws one highlighted horizontal line with captions.
 * computeAxisValues fills evenly spaced entries plus a final target entry, and the base renderer
 * turns them into pixel positions. renderGridLines then reads those positions, so set targetVal
 * and the two offsets before the axis values are recomputed.
 */
package com.prinotec.waterpal.main.weight.view.charts

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.prinotec.cnframework.HBApplication
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.data.UserSettingData

class WeightLineChartYAxisRenderer(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer
) : YAxisRenderer(viewPortHandler, yAxis, trans) {
    /**
     * Written as the last axis entry on every computeAxisValues run, so a change shows only after
     * the values are recomputed.
     */
    var targetVal = 0f
    /**
     * Added to the incoming min (and the next field to max) before spacing, shifting or widening
     * the labelled range.
     */
    var computeAxisLabelsMinOffset = 0F
    var computeAxisLabelsMaxOffset = 0F
    public override fun computeAxisValues(
        min: Float,
        max: Float
    ) {
        var min = min
        var max = max
        min += computeAxisLabelsMinOffset
        max += computeAxisLabelsMaxOffset
        val labelCount: Int = mAxis.getLabelCount()
        val range = Math.abs(max - min).toDouble()
        if (labelCount == 0 || range <= 0 || range.isInfinite()) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0
            return
        }

        // Find out how much spacing (in y value space) between axis values
        val interval: Float = range.toFloat() / (labelCount - 2)

        // Set decimals.
        mAxis.mDecimals = 0
        mAxis.mEntryCount = labelCount
        // The array is only grown, never shrunk, and slots past mEntryCount keep old values.
        if (mAxis.mEntries.size < labelCount) {
            mAxis.mEntries =
                FloatArray(labelCount)
        }
        var v = min
        for (i in 0 until labelCount - 1) {
            mAxis.mEntries[i] = MathUtils.roundToOneDecimal(v)
            v += interval
        }
        // The last entry is reserved for the target value
        mAxis.mEntries[labelCount - 1] = targetVal
    }

    override fun renderAxisLine(c: Canvas) {
        super.renderAxisLine(c)
    }

    override fun renderGridLines(c: Canvas) {
        if (!mYAxis.isEnabled) return
        if (mYAxis.isDrawGridLinesEnabled) {
            val clipRestoreCount: Int = c.save()
            c.clipRect(gridClippingRect)
            val positions =
                transformedPositions
            mGridPaint.setAntiAlias(true)
            // draw the horizontal grid lines
            mGridPaint.setStrokeWidth(mAxis.getGridLineWidth())
            mGridPaint.setPathEffect(mAxis.getGridDashPathEffect())
            mGridPaint.setTextSize(DisplayUtils.sp2px(11F))

            val gridLinePath: Path = mRenderGridLinesPath
            gridLinePath.reset()
            var i: Int = 0
            // Positions hold x,y pixel pairs, so stepping by two visits one entry per pass, but
            // only the first pair (the y of mEntries[0]) is drawn.
            while (i < positions.size) {
                // draw a path because lines don't support dashing on lower android versions
                if(i == 0){
                    mGridPaint.setStyle(Paint.Style.FILL)
                    mGridPaint.setTextSize(Utils.convertDpToPixel(11f))
                    mGridPaint.setColor(DisplayUtils.getColor(R.color.bmi_green))

                    val typeface = ResourcesCompat.getFont(HBApplication.context, R.font.din_alternate_bold)!!
                    mGridPaint.setTypeface(typeface)

                    // Measured at 11dp with the bold font and reused as the baseline offset for
                    // all three texts, placing them just below the line.
                    val metrics = mGridPaint.fontMetrics
                    val height = metrics.descent - metrics.ascent

                    mGridPaint.setTextSize(Utils.convertDpToPixel(8f))
                    val target = DisplayUtils.getString(R.string.target)
                    mGridPaint.setTextAlign(Paint.Align.LEFT)
                    c.drawText(target, mViewPortHandler.contentLeft(), positions[i + 1] + height, mGridPaint)

                    mGridPaint.setTextAlign(Paint.Align.CENTER)
                    mGridPaint.setTextSize(Utils.convertDpToPixel(7f))
                    val kg = DisplayUtils.getString(R.string.kg)
                    val unitWidth = Utils.calcTextWidth(mGridPaint, kg)
                    val unitGap = Utils.convertDpToPixel(0.6f)

                    mGridPaint.setTextSize(Utils.convertDpToPixel(11f))
                    val targetValStr = MathUtils.roundToOneDecimal(UserSettingData.userWeightTarget).toString()
                    val targetValWidth = Utils.calcTextWidth(mGridPaint, targetValStr)
                    // Value, gap and unit form one group ending at contentRight, so the value is
                    // centred at contentRight - unitWidth - unitGap - targetValWidth / 2; widths
                    // 30, 1 and 10 put it 26 px left of the edge.
                    c.drawText(targetValStr, mViewPortHandler.contentRight() - (unitWidth + unitGap + targetValWidth) / 2 - (unitWidth) / 2 - unitGap / 2, positions[i + 1] + height, mGridPaint)

                    mGridPaint.setTextSize(Utils.convertDpToPixel(7f))
                    // This centre works out to contentRight - unitWidth / 2, so the unit's right
                    // edge meets the content edge.
                    c.drawText(kg, (mViewPortHandler.contentRight() - (unitWidth + unitGap + targetValWidth) / 2 + targetValWidth / 2 + unitGap / 2), positions[i + 1] + height, mGridPaint)

                    mGridPaint.setStyle(Paint.Style.STROKE)
                    mGridPaint.setColor(DisplayUtils.getColor(R.color.bmi_green))
                    // linePath spans the content width at this entry's y, and the reset leaves the
                    // shared path empty for the next pass.
                    c.drawPath(linePath(gridLinePath, i, positions), mGridPaint)
                    gridLinePath.reset()
                }

                i += 2
            }
            // Undoes the clip, so the zero line and later drawing are not limited to the grid
            // rectangle.
            c.restoreToCount(clipRestoreCount)
        }

        // draw zero line
        if (mYAxis.isDrawZeroLineEnabled) {
            drawZeroLine(c)
        }
    }

}
