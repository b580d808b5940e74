/*
 * Draws a star whose yellow fill grows from the centre. The outline bitmap is drawn first. Then,
 * in an offscreen layer, a yellow circle is cut to the fill bitmap's shape and laid over the
 * outline. onSizeChanged sets the rectangles and size that onDraw scales into. setRadius and
 * setYellowStarAlpha change the circle and the mask, then redraw.
 */
package com.prinotec.waterpal.main.home.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.prinotec.waterpal.R
import vendor.app.feature.base.graphics.BitmapLoader
import app.util.DisplayUtils

class StarView : View {

    /**
     * When true, the next onDraw draws only the fill bitmap and clears the flag, so later frames
     * go back to the masked drawing.
     */
    private var useFillBitmap = false
    private var srcRect: Rect = Rect()
    private var dstRect: Rect = Rect()
    private var width: Int = 0
    private var height: Int = 0
    private val dstInXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private var maskPaint: Paint? = null
    private var circlePaint: Paint? = null
    private var radius: Float = 0.0f

    private var baseBitmap: Bitmap? = null
    private var fillBitmap: Bitmap? = null

    constructor(context: Context?) : super(context)

    /**
     * Only this constructor loads the bitmaps and creates the paints that onDraw and onSizeChanged
     * dereference with !!.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val scale = DisplayUtils.getDisplayMetrics().density
        // Both icons load at 32 dp: at density 2.75 that is round(88.0) = 88 pixels square.
        val bitmapSize = Math.round(32 * scale)
        baseBitmap = BitmapLoader.load(getContext(), R.drawable.star_base_icon, bitmapSize, bitmapSize)
        fillBitmap = BitmapLoader.load(getContext(), R.drawable.star_fill_icon, bitmapSize, bitmapSize)
        circlePaint = Paint()
        maskPaint = Paint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (useFillBitmap) {
            canvas.drawBitmap(fillBitmap!!, srcRect, dstRect, null)
            useFillBitmap = false
            return
        }
        canvas.drawBitmap(baseBitmap!!, srcRect, dstRect, null)
        val saveFlags = Canvas.ALL_SAVE_FLAG
        // The circle and mask are drawn in their own layer, so DST_IN keeps the yellow only where
        // the fill bitmap is opaque and does not erase the outline already drawn. restoreToCount
        // then composites the layer back.
        val saveCount = canvas.saveLayer(0f, 0f, (width).toFloat(), (height).toFloat(), null, saveFlags)
        circlePaint!!.color = ContextCompat.getColor(context, R.color.yellow_color_start_bg)
        canvas.drawCircle((width) / 2.toFloat(), (height) / 2.toFloat(), radius, circlePaint!!)
        maskPaint!!.xfermode = dstInXfermode
        canvas.drawBitmap(fillBitmap!!, srcRect, dstRect, maskPaint)
        circlePaint!!.xfermode = null
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dstRect = Rect(0, 0, w, h)
        // The source rect covers the whole bitmap, which is scaled into the view's bounds.
        srcRect = Rect(0, 0, baseBitmap!!.width, baseBitmap!!.height)
        height = h
        width = w
    }

    fun setRadius(radius: Float) {
        // The fraction is scaled by two thirds of the width. A 90-pixel-wide view with radius 0.5
        // gives 90 / 3 * 2 * 0.5 = 30 pixels.
        this.radius = width / 3.0f * 2 * radius
        invalidate()
    }

    fun setYellowStarAlpha(alpha: Int) {
        circlePaint?.alpha = alpha
        maskPaint!!.alpha = alpha
        invalidate()
    }
}
