// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// the candle-stick renderer a combined chart may create; this stand-in has no candle-stick data, so it has nothing to draw.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BarLineScatterCandleBubbleDataProvider mChart;

    public CandleStickChartRenderer(BarLineScatterCandleBubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /**
     * Draws nothing here, unlike the library, which draws candle sticks.
     */
    @Override public void initBuffers() {}
    @Override public void drawData(Canvas c) {}
    @Override public void drawValues(Canvas c) {}
    @Override public void drawExtras(Canvas c) {}
    @Override public void drawHighlighted(Canvas c, Highlight[] indices) {}
}
