/*
 * Draws two layers of sine wave in a view to show water filling up. When the size is known,
 * buildShader paints the wave once into a bitmap and wraps it in a repeating BitmapShader. onDraw
 * then fills the whole view with that shader and moves it with a matrix built from the level,
 * shift, length and amplitude ratios. Changing the level, shift or amplitude only updates the
 * matrix. Changing the colours or the size rebuilds the bitmap.
 */
package com.prinotec.waterpal.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.prinotec.waterpal.R


import kotlin.math.sin
import app.util.DisplayUtils

class WaveView : View {
    private lateinit var paint: Paint
    private var shader: BitmapShader? = null
    private var centerY: Float = 0F

    private lateinit var matrix: Matrix

    /**
     * Water height as a fraction of the view height, measured from the bottom. The setter redraws
     * only when the value really changes.
     */
    var waterLevelRatio = 0F
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    /**
     * Horizontal offset as a fraction of the width. The shader tiles with REPEAT, so a value of 1
     * looks the same as 0.
     */
    var waveShiftRatio = 0F
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    /**
     * Unlike the ratios above, changing this or showWave does not redraw by itself. onDraw reads
     * the new value the next time it runs.
     */
    var waveLengthRatio = 1F
    var showWave = true
    /**
     * The wave height relative to the view height. It is compared with defaultWaveYRatio, so 0.04
     * draws the wave twice as tall as the bitmap.
     */
    var amplitudeRatio = 0.02F
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    private var frontColor = defaultFrontColor
    private var backColor = defaultBackColor

    constructor(context: Context?) : super(context) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaint()
    }

    /**
     * Before the first layout the colours are only stored, and onSizeChanged uses them when it
     * builds the shader.
     */
    fun setColors(colorFront: Int, colorBack: Int) {
        frontColor = colorFront
        backColor = colorBack
        if (width > 0 && height > 0) {
            shader = null
            buildShader(width, height)
            invalidate()
        }
    }

    companion object {
        /**
         * Default front wave color
         */
        val defaultFrontColor = DisplayUtils.getColor(R.color.colorWaveFront)

        /**
         * Default back wave color
         */
        val defaultBackColor = DisplayUtils.getColor(R.color.colorWaveBack)
        /**
         * -----------------Wave Graph Parameters-----------------
         */
        /**
         * Use the following two parameters to change wave x(horizontal) extension and y(vertical) height
         */

        /**
         * Wave x extension
         */
        const val defaultWaveXRatio = 1.0
        /**
         * Wave y height
         */
        const val defaultWaveYRatio = 0.02
    }

    fun initPaint() {
        matrix = Matrix()
        paint = Paint()
        paint.isAntiAlias = true
    }

    /**
     * When no need to draw [android.graphics.Shader], reset it
     * by calling paint.setShader(null)
     */
    override fun onDraw(canvas: Canvas) {
        val shader = shader
        if (showWave && shader != null) {
            // Restores the shader after an earlier pass with showWave false cleared it from the
            // paint.
            if (paint.shader == null) {
                paint.shader = shader
            }
            // The scale pivots on the bitmap's centre line, so the amplitude changes around the
            // resting water level. X scale = waveLengthRatio / 1.0, and Y scale = amplitudeRatio /
            // 0.02.
            matrix.setScale(
                waveLengthRatio / defaultWaveXRatio.toFloat(),
                amplitudeRatio / defaultWaveYRatio.toFloat(),
                0F,
                centerY
            )
            // Example with h = 500 and waterLevelRatio 0.3: dy = 250 − 150 = 100, which moves the
            // centre line to y = 350, that is 30% of the height above the bottom. The vertical
            // CLAMP mode repeats the empty top row above the bitmap and the filled bottom row
            // below it.
            matrix.postTranslate(
                waveShiftRatio * width,
                centerY - waterLevelRatio * height
            )
            shader.setLocalMatrix(matrix)
            val w = width.toFloat()
            val h = height.toFloat()
            canvas.drawRect(0F, 0F, w, h, paint)
        } else {
            paint.shader = null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildShader(w, h)
    }

    fun setWaveLevelRatio(radio: Float) {
        waterLevelRatio = radio
        invalidate()
    }

    fun buildShader(w: Int, h: Int) {
        // A zero size would make createBitmap fail and the frequency infinite, so it returns early
        // and the old shader stays.
        if (w <= 0 || h <= 0) {
            return
        }
        // 一个波纹图像
        // 波纹长
        val defaultAngularFrequency = Math.PI * 2 / w / defaultWaveXRatio
        // 波纹高
        val defaultAmplitude = defaultWaveYRatio.toFloat() * h
        // 静态水位，高度的一半
        centerY = h / 2.0f
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val wavePaint = Paint()
        wavePaint.strokeWidth = 2F
        wavePaint.isAntiAlias = true
        // 绘制后层波纹
        // draw back wave
        val wl = w + 1
        // Sampling w + 1 columns covers x = 0..w, and lines run to h + 1 so the fill reaches past
        // the bottom edge. The frequency 2π/w gives one full wave across the width. For example, h
        // = 500 gives an amplitude of 10 px, so the wave runs from y = 240 to 260.
        val hl = h + 1
        val wh = FloatArray(wl)
        wavePaint.color = backColor
        for (i in 0 until wl) {
            val x = i.toDouble()
            // 根据sin函数，建立所有 x 坐标下对应的y坐标
            // Use sin function to depict the shape and position of wave
            val y = defaultAmplitude * sin(defaultAngularFrequency * x) + centerY
            val fx = x.toFloat()
            val fy = y.toFloat()
            // 利用从0开始，每次递增1像素，通过drawLine绘制整个Bitmap
            // Start for 0 and increase 1 at a time, use drawLine() to draw the whole Bitmap
            canvas.drawLine(fx, fy, fx, hl.toFloat(), wavePaint)
            wh[i] = fy
        }
        // 绘制前层波纹
        // draw front wave
        wavePaint.color = frontColor
        // 相位差
        val offset = w / 4
        // The front wave reads the stored back-wave heights shifted by w/4 columns, which is a
        // quarter of a period. With w = 400, column 0 takes wh[100], the lowest point on screen.
        // The index wraps modulo w + 1.
        for (i in 0 until wl) {
            canvas.drawLine(
                i.toFloat(), wh[(i + offset) % wl],
                i.toFloat(), hl.toFloat(), wavePaint
            )
        }
        shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
        // Setting the paint here means a rebuild takes effect even while onDraw's check that the
        // paint's shader is null is false.
        paint.shader = shader
    }
}
