package com.prinotec.waterpal.module.guide.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.guide.animation.NextButtonAnimEndListener
import unnamed.NextButtonAnimListener

/** Draws the next button growing from its centre, then hides itself and shows the real button. */
class NextButtonAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Told when the entrance has finished. */
    interface AnimationFinishListener

    companion object {
        /**
         * Lets NextButtonAnimListener set the private progress. It does not invalidate.
         */
        @JvmStatic
        fun setAnimationProgress(view: NextButtonAnimView, progress: Float) {
            view.progress = progress
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x3E, 0x9B, 0xFF) }
    private var progress = 0f

    fun playEntranceAnimation(listener: AnimationFinishListener) {
        // The first step runs from 1320 ms to 1520 ms. The second starts as the first ends (1320 +
        // 200) and runs 360 ms, to 1880 ms.
        ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 1320
            duration = 200
            // The number tells the shared listener class which of the two steps it is serving.
            addUpdateListener(NextButtonAnimListener(0, this@NextButtonAnimView))
            start()
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 1520
            duration = 360
            addUpdateListener(NextButtonAnimListener(1, this@NextButtonAnimView))
            // Only the second step carries the end listener, so the hand-off comes after the whole
            // entrance.
            addListener(NextButtonAnimEndListener(this@NextButtonAnimView, listener))
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The bar grows out from the centre. At width 300 and progress 0.5, it spans 75 to 225.
        val w = width * progress
        val r = height / 2f
        canvas.drawRoundRect((width - w) / 2f, 0f, (width + w) / 2f, height.toFloat(), r, r, paint)
    }
}
