/*
 * Computes and draws a Y axis around a weight target. computeAxisValues spreads every label except
 * the last evenly over the offset min..max range and puts topEntry in the last slot.
 * renderGridLines then draws only the line for the lowest entry, with the current string at the
 * left and the profile's target weight plus unit right-aligned at the right, all below that line.
 * minOffset, maxOffset and topEntry take effect only if set before the axis values are computed.
 */
package app.chart.render

import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

import com.prinotec.waterpal.R
import app.base.AppContextHolder
import com.prinotec.waterpal.common.utils.MathUtils
import app.drink.store.UserProfile

import kotlin.math.abs

// ✅ Y축 렌더러
class CustomYAxisRenderer(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer
) : YAxisRenderer(viewPortHandler, yAxis, trans) {

    /**
     * Added to the chart's minimum before spacing; maxOffset does the same for the maximum.
     */
    @JvmField
    var minOffset = 0f
    @JvmField
    var maxOffset = 0f
    /**
     * Value placed in the last label slot whatever the range.
     */
    @JvmField
    var topEntry = 0f

    override fun computeAxisValues(min: Float, max: Float) {
        var minimum = min
        var maximum = max

        minimum += minOffset
        maximum += maxOffset

        val labelCount = mAxis.labelCount
        val range = abs(maximum - minimum).toDouble()

        // A zero label count, or an empty or infinite range, leaves the axis with no entries.
        if (labelCount == 0 || range <= 0 || range.isInfinite()) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0
            return
        }

        mAxis.mDecimals = 0
        mAxis.mEntryCount = labelCount
        if (mAxis.mEntries.size < labelCount) {
            mAxis.mEntries = FloatArray(labelCount)
        }

        // labelCount - 1 evenly spaced values need labelCount - 2 gaps, so the first and
        // next-to-last entries fall on minimum and maximum. Example: 60..70 with 6 labels gives an
        // interval of 2.5 and entries 60, 62.5, 65, 67.5, 70, then topEntry.
        val interval = range.toFloat() / (labelCount - 2)
        var first = minimum
        var i = 0
        while (i < labelCount - 1) {
            mAxis.mEntries[i] = MathUtils.roundToOneDecimal(first)
            first += interval
            i++
        }

        // top entry
        mAxis.mEntries[labelCount - 1] = topEntry


    }


    override fun renderAxisLine(c: Canvas) {
        super.renderAxisLine(c)
    }

    override fun renderGridLines(c: Canvas) {
        if (!mYAxis.isEnabled) return
        if (mYAxis.isDrawGridLinesEnabled) {
            val clipRestoreCount = c.save()
            c.clipRect(gridClippingRect)

            // Pixel (x, y) pairs for the entries, with y at the odd indexes.
            val points = transformedPositions
            mGridPaint.isAntiAlias = true
            mGridPaint.strokeWidth = mYAxis.gridLineWidth
            mGridPaint.pathEffect = mYAxis.gridDashPathEffect
            var path = mRenderGridLinesPath

            val metrics = AppContextHolder.getContext().resources
            val textHeightPx = Math.round(11 * metrics.displayMetrics.scaledDensity).toFloat()
            mGridPaint.textSize = textHeightPx
            path.reset()

            var i = 0
            while (i < points.size) {

                // Only the first pair, the lowest entry, is drawn; other positions get nothing.
                if (i == 0) {

                    mGridPaint.style = Paint.Style.FILL
                    mGridPaint.textSize = Utils.convertDpToPixel(11.0f)
                    mGridPaint.color =
                        AppContextHolder.getContext().resources.getColor(R.color.grid_color)
                    val font =
                        ResourcesCompat.getFont(
                            AppContextHolder.getContext(),
                            R.font.dd_sans_medium
                        )!!
                    mGridPaint.typeface = font
                    // Measured at 11 dp with the chosen font, before the size drops to 8 dp; it
                    // offsets all three texts below the line.
                    val metrics = mGridPaint.fontMetrics
                    val fontHeight = metrics.descent - metrics.ascent
                    mGridPaint.textSize = Utils.convertDpToPixel(8f)

                    val currentString =
                        AppContextHolder.getContext().resources.getString(R.string.current)
                    mGridPaint.textAlign = Paint.Align.LEFT
                    c.drawText(
                        currentString,
                        mViewPortHandler.contentLeft(),
                        points[i + 1] + fontHeight,
                        mGridPaint
                    )

                    mGridPaint.textAlign = Paint.Align.CENTER
                    mGridPaint.textSize = Utils.convertDpToPixel(7f)
                    val kgString =
                        AppContextHolder.getContext().resources.getString(R.string.weight_unit)

                    val distkgTextSize = Utils.calcTextWidth(mGridPaint, kgString)
                    val space = Utils.convertDpToPixel(0.6f)

                    mGridPaint.textSize = Utils.convertDpToPixel(11f)

                    val targetWeightString =
                        MathUtils.roundToOneDecimal(UserProfile.targetWeight).toString()

                    val distTargetWeightTextSize =
                        Utils.calcTextWidth(mGridPaint, targetWeightString)

                    // Number and unit form a block of width W = unit + space + number whose right
                    // edge is contentRight, each centred within its part. Example: number 30, unit
                    // 10, space 2 px gives W = 42, so the number spans right-42..right-12 and the
                    // unit right-10..right.
                    c.drawText(
                        targetWeightString,
                        mViewPortHandler.contentRight()
                                - (distkgTextSize + space + distTargetWeightTextSize) / 2
                                - (distkgTextSize / 2)
                                - (space / 2),
                        points[i + 1] + fontHeight,
                        mGridPaint
                    )


                    mGridPaint.textSize = Utils.convertDpToPixel(7f)

                    c.drawText(
                        kgString,
                        mViewPortHandler.contentRight()
                                - (distkgTextSize + space + distTargetWeightTextSize) / 2
                                + (distTargetWeightTextSize / 2)
                                + (space / 2),
                        points[i + 1] + fontHeight,
                        mGridPaint
                    )

                    // Switched to STROKE so the line path is stroked, not filled.
                    mGridPaint.style = Paint.Style.STROKE


                    mGridPaint.color =
                        AppContextHolder.getContext().resources.getColor(R.color.grid_color)

                    // linePath builds a horizontal line across the content at this entry's y.
                    path = linePath(path, i, points)
                    c.drawPath(path, mGridPaint)

                    path.reset()

                }
                i += 2
            }
            c.restoreToCount(clipRestoreCount)
        }

        // The zero line is drawn outside the grid clip, whether or not grid lines are enabled.
        if (mYAxis.isDrawZeroLineEnabled) {
            drawZeroLine(c)
        }
    }
}
