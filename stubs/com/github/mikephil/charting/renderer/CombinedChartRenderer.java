// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// draws combined data with one renderer per kind, in the chart's draw order.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {
    protected List<DataRenderer> mRenderers = new ArrayList<>();
    protected WeakReference<Chart> mChart;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = new WeakReference<>(chart);
        createRenderers();
    }

    public void createRenderers() {
        mRenderers.clear();
        CombinedChart chart = (CombinedChart) mChart.get();
        if (chart == null) return;
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null) mRenderers.add(new BarChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case LINE:
                    if (chart.getLineData() != null) mRenderers.add(new LineChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                // Bubble, candle and scatter orders add no renderer here; the library adds one for
                // each such kind that has data.
                default:
                    break;
            }
        }
    }

    @Override
    public void initBuffers() { for (DataRenderer r : mRenderers) r.initBuffers(); }

    @Override
    public void drawData(Canvas c) { for (DataRenderer r : mRenderers) r.drawData(c); }

    @Override
    public void drawValues(Canvas c) { for (DataRenderer r : mRenderers) r.drawValues(c); }

    @Override
    public void drawExtras(Canvas c) { for (DataRenderer r : mRenderers) r.drawExtras(c); }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        Chart chart = mChart.get();
        if (chart == null) return;
        for (DataRenderer renderer : mRenderers) {
            ChartData data = null;
            if (renderer instanceof BarChartRenderer) data = ((BarChartRenderer) renderer).mChart.getBarData();
            else if (renderer instanceof LineChartRenderer) data = ((LineChartRenderer) renderer).mChart.getLineData();
            int dataIndex = data == null ? -1 : ((CombinedData) chart.getData()).getAllData().indexOf(data);
            List<Highlight> mine = new ArrayList<>();
            for (Highlight h : indices) if (h.getDataIndex() == dataIndex || h.getDataIndex() == -1) mine.add(h);
            renderer.drawHighlighted(c, mine.toArray(new Highlight[0]));
        }
    }

    public DataRenderer getSubRenderer(int index) { return index >= mRenderers.size() || index < 0 ? null : mRenderers.get(index); }

    public List<DataRenderer> getSubRenderers() { return mRenderers; }

    public void setSubRenderers(List<DataRenderer> renderers) { mRenderers = renderers; }
}
