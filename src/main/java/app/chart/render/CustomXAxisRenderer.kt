/*
 * Lays out and draws an MPAndroidChart X axis with one slot per entry. computeAxisValues fills
 * mEntries with 0.5 followed by whole numbers, and the label and grid passes turn those entries
 * into pixels through mTrans and skip the first one. Callers change how labels look through
 * highlightIndex, which puts a rounded pill behind one label and recolours it, and fadeStartIndex,
 * which dims every label after it. highlightPaint gets its colour only in renderAxisLine.
 */
package app.chart.render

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
import app.base.AppContextHolder

import kotlin.math.abs
import app.util.DisplayUtils
import kotlin.math.roundToInt

class CustomXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * Always set to 1 by computeAxisValues; it is the gap between consecutive entries after the
     * first.
     */
    @JvmField
    var entryStep = 0
    @JvmField
    var highlightPaint: Paint = Paint()
    /**
     * Label index (entry index minus one) that gets the highlight pill; any negative value turns
     * the highlight off.
     */
    @JvmField
    var highlightIndex = UNSET_INDEX
    /**
     * Labels whose index is greater than this are drawn at 30% alpha; with the default of -1 every
     * label (index 0 and up) fades.
     */
    @JvmField
    var fadeStartIndex = HIGHLIGHT_INDEX_UNSET

    /**
     * The positions depend only on the entry count, raised to at least 8, not on min..max.
     * Example: 5 entries become 8, giving [0.5, 1, 2, 3, 4, 5, 6, 7] and an axis range of 7.
     */
    override fun computeAxisValues(min: Float, max: Float) {
        val labelCount = mXAxis.mEntryCount
        val range = abs(max - min).toDouble()
        // No labels, or an empty or infinite range, clears the entries so the draw loops run zero
        // times.
        if (labelCount == 0 || range <= 0 || range.isInfinite()) {
            mAxis.mEntries = FloatArray(0); mAxis.mCenteredEntries = FloatArray(0); mAxis.mEntryCount =
            0; return
        }
        mAxis.mDecimals = 0
        if (mXAxis.mEntryCount < 8) mXAxis.mEntryCount = 8
        val count = mXAxis.mEntryCount
        if (mAxis.mEntries.size < count) mAxis.mEntries = FloatArray(count)
        entryStep = 1
        // Entry 0 sits at 0.5 and is never labelled or gridded, because the draw loops start at
        // the second entry.
        mAxis.mEntries[0] = 0.5f
        var i = 1
        var position = 1f
        while (i < mXAxis.mEntryCount) {
            mAxis.mEntries[i] = position
            position += entryStep; i++
        }
        mAxis.mAxisRange = (mXAxis.mEntryCount - 1).toFloat()
        computeSize()
    }

    /**
     * Same per-label drawing as renderAxisLabels, but it uses the caller's pos and anchor and
     * leaves recycling the anchor to the caller.
     */
    override fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {
        val rotation = mXAxis.labelRotationAngle
        val labelPoints = FloatArray(mXAxis.mEntryCount * 2)
        var i = 0
        while (i < labelPoints.size) {
            labelPoints[i] = mXAxis.mEntries[i / 2]; i += 2
        }
        mTrans.pointValuesToPixel(labelPoints)
        i = 2
        while (i < labelPoints.size) {
            val labelText = mXAxis.valueFormatter.getFormattedValue(mXAxis.mEntries[i / 2], mXAxis)
            // Shifts each label 0.7 dp right of its tick before the text is centred on it.
            val labelCenterX = labelPoints[i] + 0.7f * DisplayUtils.getDisplayMetrics().density
            // Entry 1 becomes label 0, so highlightIndex and fadeStartIndex count from the first
            // labelled entry.
            val labelIndex = (i / 2) - 1f

            if (highlightIndex >= 0 && labelIndex == highlightIndex.toFloat()) {
                val padding = Utils.convertDpToPixel(4f)
                val textWidth = Utils.calcTextWidth(mAxisLabelPaint, labelText)
                Utils.calcTextHeight(mAxisLabelPaint, labelText)
                // The pill spans the text width plus 4 dp on each side and runs 12 dp down from
                // pos, with 6 dp corner radii.
                c.drawRoundRect(
                    RectF(
                        labelCenterX - (textWidth / 2) - padding,
                        pos,
                        labelCenterX + (textWidth / 2) + padding,
                        pos + 2 * Utils.convertDpToPixel(6f)
                    ), Utils.convertDpToPixel(6f), Utils.convertDpToPixel(6f), highlightPaint
                )
                mAxisLabelPaint.color =
                    AppContextHolder.getContext().resources.getColor(R.color.color_mild)
            } else {
                mAxisLabelPaint.color = mXAxis.textColor
            }

            // Alpha is set after the colour because assigning color replaces the paint's alpha;
            // 255 × 0.3 = 76.5 rounds to 77.
            if (labelIndex > fadeStartIndex) {
                val alpha = 255f * 0.3f
                mAxisLabelPaint.alpha = alpha.roundToInt()
            } else {
                mAxisLabelPaint.alpha = 255
            }

            // Subtracting half the measured width centres the text on labelCenterX.
            drawLabel(
                c,
                labelText,
                labelCenterX - mAxisLabelPaint.measureText(labelText) / 2,
                pos,
                anchor,
                rotation
            )
            i += 2
        }
    }

    override fun renderAxisLabels(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return
        val offset = mXAxis.yOffset
        mAxisLabelPaint.isAntiAlias = true
        mAxisLabelPaint.typeface = mXAxis.typeface
        mAxisLabelPaint.textSize = mXAxis.textSize
        mAxisLabelPaint.color = mXAxis.textColor
        // Pooled point, returned to MPPointF.pool at the end of this method.
        val anchor = MPPointF.getInstance(0f, 0f)
        anchor.x = 0f
        anchor.y = 0f
        val pos = mViewPortHandler.contentBottom() + offset
        val rotation = mXAxis.labelRotationAngle
        val labelPoints = FloatArray(mXAxis.mEntryCount * 2)
        var i = 0
        while (i < labelPoints.size) {
            labelPoints[i] = mXAxis.mEntries[i / 2]; i += 2
        }
        mTrans.pointValuesToPixel(labelPoints)
        i = 2
        while (i < labelPoints.size) {
            val labelText = mXAxis.valueFormatter.getFormattedValue(mXAxis.mEntries[i / 2], mXAxis)
            val labelCenterX = labelPoints[i] + 0.7f * DisplayUtils.getDisplayMetrics().density
            val labelIndex = (i / 2) - 1f
            // On a match the pill is painted and the text switches to color_mild; otherwise the
            // axis text colour is restored for this label.
            if (highlightIndex >= 0 && labelIndex == highlightIndex.toFloat()) {
                val distTextSize = Utils.calcTextWidth(mAxisLabelPaint, labelText)
                Utils.calcTextHeight(mAxisLabelPaint, labelText)
                c.drawRoundRect(
                    RectF(
                        labelCenterX - (distTextSize / 2) - Utils.convertDpToPixel(4f),
                        pos,
                        labelCenterX + (distTextSize / 2) + Utils.convertDpToPixel(4f),
                        pos + 2 * Utils.convertDpToPixel(6f)
                    ),
                    Utils.convertDpToPixel(6f),
                    Utils.convertDpToPixel(6f),
                    highlightPaint
                )
                mAxisLabelPaint.color =
                    AppContextHolder.getContext().resources.getColor(R.color.color_mild)
            } else {
                mAxisLabelPaint.color = mXAxis.textColor
            }

            if (labelIndex > fadeStartIndex) {
                val alpha = 255f * 0.3f
                mAxisLabelPaint.alpha = alpha.roundToInt()
            } else {
                mAxisLabelPaint.alpha = 255
            }

            drawLabel(
                c,
                labelText,
                labelCenterX - mAxisLabelPaint.measureText(labelText) / 2,
                pos,
                anchor,
                rotation
            )
            i += 2
        }
        MPPointF.pool.recycle(anchor)
    }

    /**
     * Draws one straight line along the bottom edge of the content area, and also sets the colour
     * and anti-aliasing that the highlight pill uses.
     */
    override fun renderAxisLine(c: Canvas) {
        highlightPaint.color =
            AppContextHolder.getContext().resources.getColor(R.color.bar_negative_color)
        highlightPaint.isAntiAlias = true
        mAxisLinePaint.strokeWidth = mXAxis.axisLineWidth
        mAxisLinePaint.pathEffect = mXAxis.axisLineDashPathEffect
        mAxisLinePaint.isAntiAlias = true
        mAxisLinePaint.color = mXAxis.axisLineColor
        mAxisLinePaint.strokeWidth = mXAxis.axisLineWidth
        mAxisLinePaint.pathEffect = mXAxis.axisLineDashPathEffect
        mAxisLinePaint.isAntiAlias = true
        val p = Path()
        p.moveTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom())
        p.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom())
        c.drawPath(p, mAxisLinePaint)
    }

    /**
     * Vertical grid lines at every entry except the 0.5 slot, clipped to gridClippingRect;
     * restoring the save keeps the clip from reaching later drawing.
     */
    override fun renderGridLines(c: Canvas) {
        mGridPaint.isAntiAlias = true
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return
        val clipRestoreCount = c.save()
        c.clipRect(gridClippingRect)
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2)
            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount * 2)
        var gl = mRenderGridLinesBuffer
        var i = 0
        while (i < gl.size) {
            // Both slots of a pair get the same value; only the x pixel is used for the line.
            gl[i] = mXAxis.mEntries[i / 2]; gl[i + 1] = mXAxis.mEntries[i / 2]; i += 2
        }
        mTrans.pointValuesToPixel(gl)
        setupGridPaint()
        val p = mRenderGridLinesPath
        p.reset()
        i = 2
        while (i < gl.size) {
            drawGridLine(c, gl[i], gl[i + 1], p)
            i += 2
        }
        c.restoreToCount(clipRestoreCount)
    }

    companion object {
        const val UNSET_INDEX = -1f
        const val HIGHLIGHT_INDEX_UNSET = -1f
    }
}
