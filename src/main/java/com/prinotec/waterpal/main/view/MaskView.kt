/*
 * Draws a screen-sized dimming overlay with a clear rounded-rectangle hole in it. setUnmaskBound
 * renders the mask into an offscreen bitmap: it fills the bitmap with black_50, then draws the
 * rect with a CLEAR xfermode so those pixels become fully transparent. invalidate then makes
 * onDraw copy that bitmap at the view's origin. Nothing is drawn until setUnmaskBound has been
 * called.
 */
package com.prinotec.waterpal.main.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import app.util.DisplayUtils
import com.prinotec.waterpal.R

class MaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context,attrs,defStyleAttr){

    private var bitmap: Bitmap?=null
    private val paint = Paint()
    private val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    private fun drawBitmap(rect:RectF,radiusPixel: Float){
        val width = DisplayUtils.screenWidth(context)
        val height = DisplayUtils.screenWithNavigationBarHeight(context)
        // A new bitmap is made on each call, sized to the screen width and the height including
        // the navigation bar. Because it is drawn at 0,0, the rect is in view coordinates.
        bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888)
        val temCanvas = Canvas(bitmap as Bitmap)
        temCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR)
        //先铺满半透明遮罩 再把圆角矩形区域清为完全透明
        temCanvas.drawColor(DisplayUtils.getColor(context, R.color.black_50))
        paint.color = Color.TRANSPARENT
        paint.xfermode = porterDuffXfermode
        temCanvas.drawRoundRect(rect,radiusPixel,radiusPixel,paint)
    }

    init {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmap == null)
            return
        //绘制遮罩位图
        paint.reset()
        paint.isAntiAlias = true
        bitmap?.let { canvas.drawBitmap(it,0f,0f,paint) }
    }

    /*
        设置透明区域的rect
     */
    fun setUnmaskBound(rectF: RectF,radiusPixel: Float){
        drawBitmap(rectF,radiusPixel)
        invalidate()
    }
}
