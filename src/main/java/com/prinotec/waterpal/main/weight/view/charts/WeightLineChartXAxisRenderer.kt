/*
 * Draws the weight chart's x axis. One entry sits at 0.5 and the rest at the whole numbers 1, 2,
 * 3, with at least eight entries in all. Each entry after the first gets a label and a vertical
 * grid line, and a baseline runs along the bottom of the content area. Callers set selectedIndex
 * to put a filled rounded pill behind one label, and todayIndex to dim every label after it. Both
 * count labels from the entry at 1, and -1 means none.
 */
package com.prinotec.waterpal.main.weight.view.charts

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import kotlin.math.abs
import kotlin.math.roundToInt

class WeightLineChartXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * Fills the selected label's pill; its color is only set in renderAxisLine.
     */
    var rectPaint = Paint()
    var selectedIndex: Float = -1f
    var todayIndex: Float = -1f

    var interval = 0

    override fun computeAxisValues(min: Float, max: Float) {
        val baseMe = abs(max - min).toDouble()
        val labelCount = mXAxis.mEntryCount
        // An empty axis, a zero or negative range, or an infinite range clears all entries so
        // nothing is drawn.
        if (labelCount == 0 || baseMe <= 0 || baseMe.isInfinite()) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0
            return
        }
        mAxis.mDecimals = 0
        // Raising the count to 8 means a chart with 5 entries still gets entries 0.5, 1, 2 … 7 and
        // an axis range of 7.
        if (mXAxis.mEntryCount < 8) {
            mXAxis.mEntryCount = 8
        }
        // The array is only grown, never shrunk, so it may be longer than mEntryCount; loops here
        // stop at mEntryCount.
        if (mAxis.mEntries.size < mXAxis.mEntryCount) {
            mAxis.mEntries = FloatArray(mXAxis.mEntryCount)
        }

        interval = 1

        // First entry sits at 0.5, the rest at 1, 2, 3, ...
        mAxis.mEntries[0] = 0.5f
        var v = 1f
        var i = 1
        while (i < mXAxis.mEntryCount) {
            mAxis.mEntries[i] = v
            v += interval
            i++
        }
        mAxis.mAxisRange = (mXAxis.mEntryCount - 1).toFloat()
        computeSize()
    }

    override fun renderAxisLabels(canvas: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) {
            return
        }
        val yOffset = mXAxis.yOffset
        mAxisLabelPaint.isAntiAlias = true
        mAxisLabelPaint.typeface = mXAxis.typeface
        mAxisLabelPaint.textSize = mXAxis.textSize
        mAxisLabelPaint.color = mXAxis.textColor
        val pointF = MPPointF.getInstance(0f, 0f)
        pointF.x = 0f
        pointF.y = 0f
        drawLabels(canvas, mViewPortHandler.contentBottom() + yOffset, pointF)
        MPPointF.recycleInstance(pointF)
    }

    override fun drawLabels(canvas: Canvas, y: Float, anglePoint: MPPointF) {
        val labelRotationAngleDegrees = mXAxis.labelRotationAngle
        // Only the even (x) slots are filled, because only pixel x positions are needed for
        // labels.
        val positions = FloatArray(mXAxis.mEntryCount * 2) { 0f }
        run {
            var i = 0
            while (i < positions.size) {
                positions[i] = mXAxis.mEntries[i / 2]
                i += 2
            }
        }
        mTrans.pointValuesToPixel(positions)

        // Starts at the second entry, so the entry at 0.5 never gets a label. For i = 2, index is
        // 0; for i = 6, index is 2.
        var i = 2
        while (i < positions.size) {
            val sampleLabel = mXAxis.valueFormatter
                .getFormattedValue(mXAxis.mEntries[i / 2], mXAxis)
            // Shifts each label centre 0.7dp to the right of the entry's pixel position.
            val centerX = positions[i] + DisplayUtils.dpToPx(0.7f)
            val index = i / 2f - 1
            // The >= 0 check lets selectedIndex = -1 switch the highlight off.
            if (selectedIndex >=0 && index == selectedIndex) {
                var textWidth =
                    Utils.calcTextWidth(mAxisLabelPaint, sampleLabel)
                val textHeight = Utils.calcTextHeight(mAxisLabelPaint, sampleLabel).toFloat()
                textWidth /= 2f

                // The pill is the text width plus 4dp on each side and 12dp tall, starting at the
                // label's y and extending downward, with 6dp corner radius.
                val rectF = RectF(
                        centerX - textWidth - Utils.convertDpToPixel(4f),
                        y,
                        centerX + textWidth + Utils.convertDpToPixel(4f),
                        y + 2 * Utils.convertDpToPixel(6f)
                    )
                canvas.drawRoundRect(
                    rectF,
                    Utils.convertDpToPixel(6f),
                    Utils.convertDpToPixel(6f),
                    rectPaint
                )
                mAxisLabelPaint.color = DisplayUtils.getColor(R.color.white_100)
            } else {
                mAxisLabelPaint.color = mXAxis.textColor
            }
            // Alpha is set after the color because assigning a color also resets alpha. Later
            // labels get 0.3 × 255 = 76.5, rounded to 77. With todayIndex at -1, every label is
            // dimmed.
            if (index > todayIndex) {
                mAxisLabelPaint.alpha = (0.3f * 255).roundToInt()
            } else {
                mAxisLabelPaint.alpha = 255
            }
            // Subtracting half the measured width centres the text on centerX, since the anchor
            // point passed in is (0, 0).
            drawLabel(
                canvas, sampleLabel, centerX - mAxisLabelPaint.measureText(sampleLabel) / 2, y,
                anglePoint, labelRotationAngleDegrees
            )
            i += 2
        }
    }

    override fun renderAxisLine(canvas: Canvas) {
        rectPaint.color = DisplayUtils.getColor(R.color.blue_primary)
        rectPaint.isAntiAlias = true

        // Draws a single horizontal line across the content area at its bottom edge.
        mAxisLinePaint.strokeWidth = mXAxis.axisLineWidth
        mAxisLinePaint.pathEffect = mXAxis.axisLineDashPathEffect
        mAxisLinePaint.isAntiAlias = true
        mAxisLinePaint.color = mXAxis.axisLineColor
        mAxisLinePaint.strokeWidth = mXAxis.axisLineWidth
        mAxisLinePaint.pathEffect = mXAxis.axisLineDashPathEffect
        mAxisLinePaint.isAntiAlias = true
        val topPath = Path()
        topPath.moveTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom())
        topPath.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom())
        canvas.drawPath(topPath, mAxisLinePaint)
    }

    public override fun renderGridLines(canvas: Canvas) {
        mGridPaint.isAntiAlias = true
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return
        val clipRestoreCount = canvas.save()
        canvas.clipRect(gridClippingRect)
        // Reallocates the buffer only when its length differs from two slots per entry.
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount * 2)
        }
        val positions = mRenderGridLinesBuffer
        run {
            var i = 0
            while (i < positions.size) {
                positions[i] = mXAxis.mEntries[i / 2]
                // Both slots of each pair hold the entry value; drawGridLine uses the transformed
                // x to place a vertical line.
                positions[i + 1] = mXAxis.mEntries[i / 2]
                i += 2
            }
        }
        mTrans.pointValuesToPixel(positions)

        setupGridPaint()
        val gridLinePath = mRenderGridLinesPath
        gridLinePath.reset()
        // Skips the first entry, so no grid line is drawn at 0.5.
        var i = 2
        while (i < positions.size) {
            drawGridLine(canvas, positions[i], positions[i + 1], gridLinePath)
            i += 2
        }
        // Undoes the clip set by save and clipRect above, so later drawing is not clipped.
        canvas.restoreToCount(clipRestoreCount)
    }

}
