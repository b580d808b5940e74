// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// sizes, text measuring and drawing helpers.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

public final class Utils {
    public static final float FDEG2RAD = (float) (Math.PI / 180.0);
    private static DisplayMetrics metrics;
    private static final Rect RECT = new Rect();
    private static final IValueFormatter DEFAULT_FORMATTER = new DefaultValueFormatter(1);

    private Utils() {}

    public static void init(Context context) { metrics = context.getResources().getDisplayMetrics(); }

    /**
     * Falls back to system metrics before init; the library instead leaves values unconverted.
     */
    private static DisplayMetrics metrics() { return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics(); }

    public static float convertDpToPixel(float dp) { return dp * metrics().density; }

    public static float convertPixelsToDp(float px) { return px / metrics().density; }

    /**
     * Null text measures as empty here; the library passes it to Paint, which throws.
     */
    public static float calcTextWidth(Paint paint, String text) { return paint.measureText(text == null ? "" : text); }

    public static int calcTextHeight(Paint paint, String text) {
        String t = text == null ? "" : text;
        RECT.set(0, 0, 0, 0);
        paint.getTextBounds(t, 0, t.length(), RECT);
        return RECT.height();
    }

    public static FSize calcTextSize(Paint paint, String text) { return new FSize(calcTextWidth(paint, text), calcTextHeight(paint, text)); }

    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public static float getLineSpacing(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.ascent - fm.top + fm.bottom;
    }

    public static IValueFormatter getDefaultValueFormatter() { return DEFAULT_FORMATTER; }

    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) return 0;
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    public static int getDecimals(float number) {
        float i = roundToNextSignificant(number);
        if (Float.isInfinite(i)) return 0;
        return (int) Math.ceil(-Math.log10(i)) + 2;
    }

    public static double nextUp(double d) { return d == Double.POSITIVE_INFINITY ? d : Math.nextUp(d); }

    public static FSize getSizeOfRotatedRectangleByDegrees(float width, float height, float degrees) {
        float r = degrees * FDEG2RAD;
        return new FSize(Math.abs(width * (float) Math.cos(r)) + Math.abs(height * (float) Math.sin(r)),
                Math.abs(width * (float) Math.sin(r)) + Math.abs(height * (float) Math.cos(r)));
    }

    /** Draws text with its anchor point (0..1 of its width and line height) at x, y, rotated by angleDegrees. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        float lineHeight = paint.getFontMetrics(null);
        float width = paint.measureText(text);
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        float drawX = -width * anchor.x;
        float drawY = -paint.getFontMetrics().ascent - lineHeight * anchor.y;
        // Rotated text is anchored here by its unrotated size; the library anchors by the rotated
        // bounding box.
        if (angleDegrees != 0f) {
            c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(text, drawX, drawY, paint);
            c.restore();
        } else {
            c.drawText(text, x + drawX, y + drawY, paint);
        }
        paint.setTextAlign(align);
    }

    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        drawable.setBounds(x - width / 2, y - height / 2, x - width / 2 + width, y - height / 2 + height);
        drawable.draw(canvas);
    }
}
