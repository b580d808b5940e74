/*
 * Draws a horizontal BMI gauge with three parts: a text row with a label on the left and the
 * rounded value plus its category name on the right, a four-part colored bar below it, and a
 * triangle under the bar marking where the value falls. Setting bmi rounds the value and requests
 * a redraw. onSizeChanged supplies the bar width that onDraw and triangleOffset read.
 * contentHeight, computed in the constructor, sets the wrap height in onMeasure and also the
 * triangle's bottom edge. bmiColor, bmiText and triangleOffset use the same 18.4, 23.9 and 27.9
 * break points, so the marker color matches the segment above it.
 */
package com.prinotec.waterpal.main.weight.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.prinotec.waterpal.R
import app.base.AppContextHolder
import app.util.DisplayUtils
import java.math.BigDecimal

class WeightMainBMIView : View {

    /**
     * Kotlin runs these initializers after the super constructor and before the secondary
     * constructor body, so context is usable here and boxHeight and arrowHeight are already set
     * when contentHeight is computed.
     */
    private var boxHeight = DisplayUtils.dpToPx(context, 20F).toInt()
    private var sideMargin = DisplayUtils.dpToPx(context, 13.3F).toInt()
    private var arrowHeight = DisplayUtils.dpToPx(context, 10F).toInt()
    private var cornerRadius = 5F * DisplayUtils.getDisplayMetrics().density

    /**
     * Natural height: one text row, a 3dp gap, the bar, another 3dp gap, then the arrow.
     */
    private val contentHeight: Int

    private val textPaint = Paint()
    private val fillPaint = Paint()
    private val rect = RectF()
    private val trianglePath = Path()
    private var viewWidth = 0
    private var barAreaWidth = 0

    /**
     * Upper bounds are checked in order, so for example 24.0 passes 23.9 and gets the overweight
     * color.
     */
    private fun bmiColor(): Int {
        return when {
            bmi <= 18.4F -> DisplayUtils.getColor(R.color.weight_card_bmi_underweight)
            bmi <= 23.9F -> DisplayUtils.getColor(R.color.weight_card_bmi_normWeight)
            bmi <= 27.9F -> DisplayUtils.getColor(R.color.weight_card_bmi_overWeight)
            else -> DisplayUtils.getColor(R.color.weight_card_bmi_obesity)
        }
    }

    private fun bmiText(): String {
        return when {
            bmi <= 18.4F -> DisplayUtils.getString(R.string.weight_bmi_underweight)
            bmi <= 23.9F -> DisplayUtils.getString(R.string.weight_bmi_normal)
            bmi <= 27.9F -> DisplayUtils.getString(R.string.weight_bmi_overweight)
            else -> DisplayUtils.getString(R.string.weight_bmi_obesity)
        }
    }

    // Horizontal position of the marker: each BMI range fills a quarter of the bar
    private fun triangleOffset() =
        when {
            // Readings at or below 10 pin the marker to the left end, and readings above 40 pin it
            // to barAreaWidth.
            bmi <= 10F -> 0F
            // Within each range the offset is linear: with barAreaWidth 400, bmi 15 gives (5 /
            // 8.4) * 100 ≈ 59.5, and bmi 26.9 gives 200 + (3 / 4) * 100 = 275.
            bmi <= 18.4F -> (bmi - 10F) / (18.4F - 10F) * (barAreaWidth.toFloat() / 4)
            bmi <= 18.5F -> barAreaWidth.toFloat() / 4
            bmi <= 23.9F -> (1F * barAreaWidth / 4) + ((bmi - 18.4F) / (23.9F - 18.4F) * (barAreaWidth.toFloat() / 4))
            bmi <= 24F -> (2F * barAreaWidth / 4)
            bmi <= 27.9F -> (2F * barAreaWidth / 4) + ((bmi - 23.9F) / (27.9F - 23.9F) * (barAreaWidth.toFloat() / 4))
            bmi <= 28F -> (3F * barAreaWidth / 4)
            bmi <= 40F -> (3F * barAreaWidth / 4) + ((bmi - 27.9F) / (40F - 27.9F) * (barAreaWidth.toFloat() / 4))
            else -> barAreaWidth.toFloat()
        }

    var bmi = 22F
        set(value) {
            try {
                trianglePath.reset()
                // Rounds half-up to one decimal from the exact double, so 22.25 becomes 22.3; NaN
                // or infinite input makes BigDecimal throw, which leaves the old value in place
                // and requests no redraw.
                field = BigDecimal(value.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                invalidate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    constructor(context: Context):this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL

        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = Math.round(12F * DisplayUtils.getDisplayMetrics().scaledDensity).toFloat()
        textPaint.typeface = ResourcesCompat.getFont(context, R.font.product_fonts)!!
        textPaint.textAlign = Paint.Align.LEFT
        contentHeight = (textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent + Math.round(3F * DisplayUtils.getDisplayMetrics().density) + boxHeight + Math.round(3F * DisplayUtils.getDisplayMetrics().density) + arrowHeight).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // If both width and height are exact or at-most, the given sizes are used as they are.
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(200, 200)
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(200, heightSize)
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            // When height is left free, the view wraps to contentHeight, so the arrow's bottom
            // edge lands on the view's bottom.
            setMeasuredDimension(widthSize, contentHeight)
        } else {
            setMeasuredDimension(widthSize, heightSize)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        // The bar starts at sideMargin / 2, so half the margin is left on each side; this stays 0
        // until the first size change.
        barAreaWidth = viewWidth - sideMargin
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Resets the paint from its state at the end of the previous draw (centered, white), so
        // textHeight is measured with the same 12sp font as in the constructor.
        textPaint.textSize = Math.round(12F * DisplayUtils.getDisplayMetrics().scaledDensity).toFloat()
        textPaint.typeface = ResourcesCompat.getFont(context, R.font.product_fonts)!!
        textPaint.textAlign = Paint.Align.LEFT
        val textHeight = textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent
        // This is the distance from a line's vertical middle to its baseline. centerY is then the
        // baseline for a text box starting at y = 0, and rect.centerY() + baseY centers a label
        // inside a bar segment.
        val baseY = (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top) / 2 - textPaint.fontMetrics.bottom
        val centerY = baseY + textHeight / 2

        val bmiStr = bmiText()

        textPaint.textAlign = Paint.Align.RIGHT
        textPaint.color = bmiColor()
        textPaint.textSize = Math.round(10F * DisplayUtils.getDisplayMetrics().scaledDensity).toFloat()
        textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
        // the smaller label shares the bottom line of the larger value text
        val levelTextY = centerY - (textHeight - (textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent)) / 2F

        // The category name is right-aligned at the right margin, and its measured width then
        // places the value 4dp to its left.
        canvas.drawText(bmiStr, viewWidth.toFloat() - (sideMargin / 2), levelTextY, textPaint)

        val bmiTextWidth = textPaint.measureText(bmiStr)

        textPaint.textSize = Math.round(12F * DisplayUtils.getDisplayMetrics().scaledDensity).toFloat()
        textPaint.typeface = ResourcesCompat.getFont(context, R.font.product_fonts)!!
        val bmiStr2 = String.format("%.1f", bmi)
        canvas.drawText(bmiStr2, viewWidth - bmiTextWidth - Math.round(4 * DisplayUtils.getDisplayMetrics().density) - (sideMargin / 2), centerY, textPaint)

        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = AppContextHolder.getContext().resources.getColor(R.color.black5)
        val leftStr = AppContextHolder.getContext().resources.getString(R.string.bmi)
        canvas.drawText(leftStr, (sideMargin / 2).toFloat(), centerY, textPaint)

        fillPaint.color = AppContextHolder.getContext().resources.getColor(R.color.weight_card_bmi_underweight)
        // The underweight segment covers the first quarter, and its right edge is pushed out by
        // cornerRadius. The normal segment is drawn later over that extension, so only the left
        // corners show as rounded.
        rect.set((sideMargin / 2).toFloat(), textHeight + Math.round(3F * DisplayUtils.getDisplayMetrics().density), (sideMargin / 2 + barAreaWidth / 4).toFloat(), textHeight + Math.round(3F * DisplayUtils.getDisplayMetrics().density) + boxHeight)
        rect.right += cornerRadius
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = AppContextHolder.getContext().resources.getColor(R.color.white)
        // Shifted left by half the radius to center the label on the part of the segment that
        // stays visible.
        canvas.drawText(AppContextHolder.getContext().resources.getString(R.string.bmi_underweight), rect.centerX() - cornerRadius / 2, rect.centerY() + baseY, textPaint)

        fillPaint.color = AppContextHolder.getContext().resources.getColor(R.color.weight_card_bmi_obesity)
        // Moves the rect to the last quarter with its left edge pulled back by cornerRadius; the
        // overweight segment drawn next covers that rounded left end.
        rect.right -= cornerRadius
        rect.left -= cornerRadius
        rect.offset((barAreaWidth * 3 / 4).toFloat(), 0F)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)
        canvas.drawText(AppContextHolder.getContext().resources.getString(R.string.bmi_obesity), rect.centerX() + cornerRadius / 2, rect.centerY() + baseY, textPaint)

        fillPaint.color = AppContextHolder.getContext().resources.getColor(R.color.weight_card_bmi_overWeight)
        // From here the rect is an exact square-cornered quarter, moved left one quarter at a time
        // for the overweight and then the normal segment. Both are drawn after the outer segments,
        // so they hide the outer segments' extensions.
        rect.left += cornerRadius
        rect.offset(-(barAreaWidth / 4).toFloat(), 0F)
        canvas.drawRect(rect, fillPaint)
        canvas.drawText(AppContextHolder.getContext().resources.getString(R.string.bmi_overweight), rect.centerX(), rect.centerY() + baseY, textPaint)

        fillPaint.color = AppContextHolder.getContext().resources.getColor(R.color.weight_card_bmi_normWeight)
        rect.offset(-(barAreaWidth / 4).toFloat(), 0F)
        canvas.drawRect(rect, fillPaint)
        canvas.drawText(AppContextHolder.getContext().resources.getString(R.string.bmi_normal), rect.centerX(), rect.centerY() + baseY, textPaint)

        fillPaint.color = bmiColor()
        val offset = triangleOffset()

        trianglePath.reset()
        // The apex sits at sideMargin / 2 + offset, the same x as that value's point on the bar,
        // and the base is sideMargin wide, centered below the apex on y = contentHeight.
        trianglePath.moveTo(sideMargin / 2F + offset, (contentHeight - arrowHeight).toFloat())
        trianglePath.lineTo(sideMargin.toFloat() + offset, contentHeight.toFloat())
        trianglePath.lineTo(offset, contentHeight.toFloat())
        trianglePath.close()
        canvas.drawPath(trianglePath, fillPaint)
    }


}
