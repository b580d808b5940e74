// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// the small text drawn in a corner of the chart.
package com.github.mikephil.charting.components;

import android.graphics.Paint;
import com.github.mikephil.charting.utils.Utils;

public class Description extends ComponentBase {
    private String text = "Description Label";
    private Paint.Align mTextAlign = Paint.Align.RIGHT;

    public Description() { mTextSize = Utils.convertDpToPixel(8f); }

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setTextAlign(Paint.Align align) { mTextAlign = align; }
    public Paint.Align getTextAlign() { return mTextAlign; }
}
