/*
 * Circular progress ring whose two-color gradient and stroke width come from styled attributes,
 * with small bubbles that rise while the progress animates. onSizeChanged computes the ring
 * bounds, the padded area where bubbles live and the region covered by the filled arc.
 * updateArcRegion recomputes that region whenever progress changes, and onDraw paints a bubble
 * only if its center lies inside it. animateProgress runs one animator for progress and,
 * optionally, a second that each frame may spawn a bubble, moves every bubble up and redraws.
 * Bubbles can spawn only after the first onSizeChanged, because paddedRect is null until then.
 */
package com.prinotec.waterpal.main.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import app.base.AppContextHolder
import app.core.drink.ui.home.animation.BubbleAnimatorListener
import com.prinotec.waterpal.R
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 圆形饮水进度条，进度动画时从底部生成向上移动的气泡。
 */
class CircleDrinkProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var progress = 0.0f
    /**
     * Filled as leading, trailing, leading, so the sweep returns to its start color and meets
     * itself without a hard edge.
     */
    private val gradientColors = IntArray(3)
    private val random: Random = Random()
    private val arcRect = RectF()
    private var viewRect = RectF()
    private var innerArcRect = RectF()
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPath = Path()
    private var progressAnimator: ValueAnimator? = null
    /**
     * Copy-on-write, so the loop in onDraw works on a snapshot and is not disturbed when
     * moveBubbles removes or replaces entries.
     */
    private val bubbles: MutableList<Bubble?> = CopyOnWriteArrayList<Bubble?>()
    /**
     * Pixel area of the filled ring segment, used as the visibility test for bubbles.
     */
    private val arcRegion = Region()
    /**
     * Content area inside the padding, where bubbles spawn and are retired; null until the first
     * size change.
     */
    private var paddedRect: RectF? = null
    private var boundsRegion = Region()
    private val maxBubbleRadius: Int
    private val minBubbleRadius: Int
    private val maxBubbleSpeed: Int
    private val minBubbleSpeed: Int
    private var strokeWidth = 0
    private var sweepGradient: SweepGradient? = null

    init {
        // Attributes are read by position in the styleable array: index 2 is the leading color, 1
        // the trailing color and 0 the stroke width, each falling back to the app defaults.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleDrinkProgress)
        val leadingColor = typedArray.getColor(
            2,
            AppContextHolder.get().resources.getColor(R.color.waterColor)
        )
        val trailingColor = typedArray.getColor(
            1,
            AppContextHolder.get().resources.getColor(R.color.waterColorDeep)
        )
        // The default of 26.6 dp is truncated to whole pixels; at density 3, 79.8 becomes 79.
        strokeWidth = typedArray.getDimension(0, defaultStrokeWidth)
            .toInt()
        typedArray.recycle()

        gradientColors[0] = leadingColor
        gradientColors[1] = trailingColor
        gradientColors[2] = leadingColor
        sweepGradient = SweepGradient(0f, 0f, gradientColors, null)

        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = color
        bubblePaint.color = color
        // Bubble radii are rounded and speeds truncated to pixels; at density 2 this gives radius
        // 4 to 6 and speed 7 to 9 px per frame.
        maxBubbleRadius = Math.round(3 * Resources.getSystem().displayMetrics.density)
        minBubbleRadius = Math.round(2 * Resources.getSystem().displayMetrics.density)
        maxBubbleSpeed = (4.5f * Resources.getSystem().displayMetrics.density).toInt()
        minBubbleSpeed = (3.5f * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * 以一定概率在底部随机位置生成一个新气泡，气泡总数不超过30个。
     */
    private fun generateBubble() {
        // A bubble is created only when nextFloat is at least 0.9, roughly one frame in ten, and
        // only while fewer than 30 exist.
        if (paddedRect != null && bubbles.size < 30 && !(random.nextFloat() < 0.9)) {
            try {
                // nextInt(max - min) + min yields min up to max - 1, so at density 2 the radius is
                // 4 or 5. If the limits round to the same value, nextInt(0) throws, and the catch
                // below skips that bubble.
                val radius = random.nextInt(maxBubbleRadius - minBubbleRadius) + minBubbleRadius
                val speed = random.nextInt(maxBubbleSpeed - minBubbleSpeed).toFloat() + minBubbleSpeed
                val bubble = Bubble()
                bubble.radius = radius
                bubble.speed = speed
                // The x position is spread uniformly across the padded width, from centerX minus
                // half the width to centerX plus half.
                bubble.x = paddedRect!!.centerX() + paddedRect!!.width() * (random.nextFloat() - 0.5f)
                // The bubble starts with its bottom edge on the padded bottom.
                bubble.y = paddedRect!!.bottom - radius
                bubbles.add(bubble)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        progressPaint.shader = null
        canvas.drawArc(arcRect, -90f, 360f, false, progressPaint)
        progressPaint.shader = sweepGradient
        canvas.drawArc(arcRect, -90f, 360f * progress, false, progressPaint)
        for (bubble in bubbles) {
            // Only the bubble center is tested, so a bubble near the arc edge is drawn whole or
            // not at all.
            if (arcRegion.contains(bubble!!.x.toInt(), bubble.y.toInt())) {
                canvas.drawCircle(
                    bubble.x,
                    bubble.y,
                    bubble.radius.toFloat(),
                    bubblePaint
                )
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The half-stroke inset keeps the stroke inside the view, as in the simpler ring: a 100 px
        // view with a 10 px stroke gives bounds 5 to 95.
        arcRect[strokeWidth / 2f, strokeWidth / 2f, w - strokeWidth / 2f] = h - strokeWidth / 2f
        val centerX = w / 2f
        val centerY = h / 2f
        sweepGradient = SweepGradient(centerX, centerY, gradientColors, null)
        val matrix = Matrix()
        matrix.setRotate(-90f, centerX, centerY)
        sweepGradient?.setLocalMatrix(matrix)
        paddedRect = RectF(
            paddingLeft.toFloat(), paddingTop.toFloat(),
            (w - paddingRight).toFloat(), (h - paddingBottom).toFloat()
        )
        viewRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        innerArcRect = RectF(
            strokeWidth.toFloat(), strokeWidth.toFloat(),
            (w - strokeWidth).toFloat(), (h - strokeWidth).toFloat()
        )
        // Clip bounds for Region.setPath, covering the whole view.
        boundsRegion = Region(0, 0, w, h)
        updateArcRegion()
    }

    /**
     * Region.setPath rasterizes the path within boundsRegion; it depends on viewRect, innerArcRect
     * and boundsRegion, which onSizeChanged sets before calling it.
     */
    private fun updateArcRegion() {
        // The clip path is rebuilt from the current progress value. It runs
        // from the outer bounds back along the inner rect, one degree short, forming a ring
        // segment.
        progressPath.reset()
        progressPath.addArc(viewRect, -90f, 360f * progress - 1f)
        progressPath.arcTo(
            innerArcRect,
            -90f + 360f * progress,
            -360f * progress + 1
        )
        progressPath.close()
        arcRegion.setPath(progressPath, boundsRegion)
    }

    fun setProgress(progress: Float) {
        // Values above 1 become 1. The region is rebuilt before invalidate so the next draw tests
        // bubbles against the new arc.
        this.progress = if (progress > 1) 1f else progress
        updateArcRegion()
        invalidate()
    }

    fun animateProgressTo(end: Float, duration: Long) {
        animateProgress(end, duration, true)
    }

    /**
     * Starts from the current progress, so a new animation continues smoothly from where the
     * previous one left off. The previous animator only loses its update listeners and so stops
     * writing progress.
     */
    fun animateProgress(end: Float, duration: Long, animateBubbles: Boolean) {
        val finalEnd = if (end > 1) 1f else end
        if (progressAnimator != null) {
            progressAnimator!!.removeAllUpdateListeners()
        }
        progressAnimator = ValueAnimator.ofFloat(progress, finalEnd)
        progressAnimator!!.setDuration(duration)
            .addUpdateListener { animation ->
                progress = animation.animatedValue as Float
                updateArcRegion()
                invalidate()
            }
        progressAnimator!!.start()
        if (animateBubbles) {
            // Its animated value is unused; the animator only drives one spawn, move and redraw
            // step per frame over the same duration as the progress animation.
            val bubbleAnimator = ValueAnimator.ofFloat(0f, 1f)
            bubbleAnimator.duration = duration
            bubbleAnimator.addUpdateListener {
                generateBubble()
                moveBubbles()
                invalidate()
            }
            // The listener is given this view and the duration.
            bubbleAnimator.addListener(BubbleAnimatorListener(this, duration))
            bubbleAnimator.start()
        }
    }

    fun moveBubbles() {
        // Iterates a copy so that removing entries does not affect the loop.
        for (bubble in ArrayList<Bubble?>(bubbles)) {
            // A bubble is retired once the next step would bring its top edge to the padded top.
            // With top 10, radius 4, speed 7 and y 20, 13 <= 14, so it is removed.
            if (bubble!!.y - bubble.speed <= paddedRect!!.top + bubble.radius) {
                bubbles.remove(bubble)
            } else {
                val index = bubbles.indexOf(bubble)
                bubble.y = bubble.y - bubble.speed
                // Writing the same object back through set makes the copy-on-write list publish a
                // fresh array for readers.
                bubbles[index] = bubble
            }
        }
    }

    /**
     * Bubble state in view pixels; speed is the rise per frame of the bubble animator.
     */
    private inner class Bubble {
        var y: Float = 0f

        var x: Float = 0f

        var radius: Int = 0

        var speed: Float = 0f
    }

    companion object {
        /**
         * Default stroke width and paint color, computed once per process.
         */
        private val defaultStrokeWidth = 26.6f * Resources.getSystem().displayMetrics.density
        private val color = AppContextHolder.get().resources.getColor(2131099724)
    }
}
