package com.prinotec.waterpal.module.guide.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The older setup guide's ring: an arc of the given angle (0-360) in the ring colour. */
class ProgressRing @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // A 4 dp stroke, in pixels.
        strokeWidth = 4 * resources.displayMetrics.density
        color = Color.rgb(0xFF, 0x6E, 0x8A)
    }
    private var angle = 0

    fun setRingColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setProgressAngle(angle: Int) {
        this.angle = angle
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps the whole ring
        // inside the view.
        val inset = paint.strokeWidth / 2
        // The arc starts at -90, which is 12 o'clock, and a positive angle sweeps clockwise; 360
        // is a full ring.
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, angle.toFloat(), false, paint)
    }
}
