/*
 * Draws and measures text with a given Typeface object rather than a family name. Both paint
 * updates use one shared TypefaceStyler, which fakes bold or italic when the paint's current style
 * needs one that the new typeface lacks.
 */
package app.ui

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * 用自定义字体替换系统字体来渲染文本
 */
internal class CustomTypefaceSpan(family: String?, private val newType: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) {
        styler.apply(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        styler.apply(paint, newType)
    }

    private class TypefaceStyler {
        fun apply(paint: Paint, tf: Typeface) {
            // Example: a BOLD_ITALIC (3) paint and a BOLD (1) typeface give 3 and not 1 = 2, so
            // only italic is faked, with a -0.25 skew.
            val ofs = (paint.typeface?.getStyle() ?: 0) and tf.getStyle().inv()

            if ((ofs and Typeface.BOLD) != 0) {
                paint.isFakeBoldText = true
            }

            if ((ofs and Typeface.ITALIC) != 0) {
                paint.textSkewX = -0.25f
            }

            paint.setTypeface(tf)
        }
    }

    companion object {
        private val styler = TypefaceStyler()
    }
}
