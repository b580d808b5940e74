package com.prinotec.waterpal.module.guide.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.guide.animation.BubbleAnimEndListener
import app.guide.animation.ProgressUpdateListener

/** The plan page's progress bar: fills from empty to full, then tells its listener (the bubbles start). */
class GeneratePlanProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Told when the fill has finished. */
    interface AnimationFinishListener

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x3E, 0x9B, 0xFF) }
    private var fillLevel = 0f

    /**
     * The filled fraction of the width, 0 to 1. This does not invalidate, so whoever sets it must
     * also redraw.
     */
    fun setFillLevel(level: Float) {
        fillLevel = level
    }

    /**
     * Animates from 0 to 1 over 1.1 s. ProgressUpdateListener gets every frame, and the end goes
     * to the given listener.
     */
    fun playIntroAnimation(listener: AnimationFinishListener) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1100
            addUpdateListener(ProgressUpdateListener(this@GeneratePlanProgressView))
            addListener(BubbleAnimEndListener(listener))
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // A radius of half the height gives round ends. At level 0.5 on a 200 px wide view, the
        // bar is 100 px long.
        val r = height / 2f
        canvas.drawRoundRect(0f, 0f, width * fillLevel, height.toFloat(), r, r, paint)
    }
}
