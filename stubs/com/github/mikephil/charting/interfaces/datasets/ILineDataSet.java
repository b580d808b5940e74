// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a data set drawn as a line through its points.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    LineDataSet.Mode getMode();
    float getCubicIntensity();
    float getCircleRadius();
    float getCircleHoleRadius();
    int getCircleColor(int index);
    int getCircleColorCount();
    boolean isDrawCirclesEnabled();
    int getCircleHoleColor();
    boolean isDrawCircleHoleEnabled();
    DashPathEffect getDashPathEffect();
    boolean isDashedLineEnabled();
    float getLineWidth();
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
    Drawable getFillDrawable();
    boolean isDrawHorizontalHighlightIndicatorEnabled();
    boolean isDrawVerticalHighlightIndicatorEnabled();
    float getHighlightLineWidth();
    DashPathEffect getDashPathEffectHighlight();
}
