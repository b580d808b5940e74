/*
 * Draws a circular progress ring. A full circle in the plain paint color serves as the track, and
 * an arc over it starts at twelve o'clock and sweeps clockwise in proportion to progress, shaded
 * by a single-color SweepGradient. onSizeChanged sizes the arc to the view and rebuilds the
 * gradient around the view center. setProgress clamps and redraws, and setSweepGradient swaps the
 * gradient color.
 */
package com.prinotec.waterpal.main.history.view.day

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import app.base.AppContextHolder
import kotlin.math.min

class DayDrinkProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Fraction of the circle to fill; it is clamped above at 1 and not clamped below.
     */
    private var progress = 0.0f
    /**
     * All three entries hold one color, so the gradient paints a solid color.
     */
    private val gradientColors = IntArray(3)
    private val arcBounds = RectF()
    private var viewRect = RectF()
    private var insetRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    /**
     * Stroke width in pixels, 4 dp from the companion; at density 2 it is 8 px.
     */
    private var strokeSize = strokeWidth
    private var sweepGradient: SweepGradient? = null

    init {
        val stokeColor = AppContextHolder.get().resources.getColor(2131099786)
        gradientColors[0] = stokeColor
        gradientColors[1] = stokeColor
        gradientColors[2] = stokeColor
        // Provisional gradient centered at the origin, replaced in onSizeChanged once the view
        // size is known.
        sweepGradient = SweepGradient(0f, 0f, gradientColors, null)

        paint.strokeWidth = strokeSize
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        // The track is drawn first without a shader, then the progress arc is drawn over it with
        // the gradient.
        paint.shader = null
        canvas.drawArc(arcBounds, -90f, 360f, false, paint)
        paint.shader = sweepGradient
        // -90 degrees is twelve o'clock; progress 0.25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(arcBounds, -90f, 360f * progress, false, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Insetting by half the stroke keeps the stroke inside the view; a 100x100 view with an 8
        // px stroke gives bounds 4,4,96,96.
        arcBounds[strokeSize / 2, strokeSize / 2, w - strokeSize / 2] = h - strokeSize / 2
        val centerX = w / 2f
        val centerY = h / 2f
        sweepGradient = SweepGradient(centerX, centerY, gradientColors, null)
        val matrix = Matrix()
        // A SweepGradient begins at three o'clock, so rotating it by -90 degrees aligns its start
        // with the arc's start at the top.
        matrix.setRotate(-90f, centerX, centerY)
        sweepGradient?.setLocalMatrix(matrix)

        viewRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        insetRect =
            RectF(strokeSize, strokeSize, (w - strokeSize), (h - strokeSize))


        path.addArc(viewRect, -90f, 360f * progress - 1f)
        path.arcTo(insetRect, -90f + 360f * progress, -360f * progress + 1)
        path.close()
    }

    fun setProgress(progress: Float) {
        // Values above 1 become 1, and invalidate schedules a redraw with the new sweep.
        this.progress = min(progress, 1f)
        invalidate()
    }

    /**
     * Centers the new gradient on the current width and height, which are 0 before layout until
     * onSizeChanged rebuilds it. Nothing is invalidated here, so the color appears on the next
     * draw.
     */
    fun setSweepGradient(color: Int) {
        gradientColors[0] = color
        gradientColors[1] = color
        gradientColors[2] = color
        sweepGradient = SweepGradient(
            width / 2f,
            height / 2f, gradientColors, null
        )
        val matrix = Matrix()
        matrix.setRotate(-90f, width / 2f, height / 2f)
        sweepGradient?.setLocalMatrix(matrix)


    }

    companion object {
        /**
         * Both values are computed once per process, from system density and application
         * resources.
         */
        private val strokeWidth = 4f * Resources.getSystem().displayMetrics.density
        private val color = AppContextHolder.get().resources.getColor(2131099724)
    }
}
