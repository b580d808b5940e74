// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// draws the legend: a coloured square and the label of each data set, in a row under the content.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.ArrayList;
import java.util.List;

public class LegendRenderer extends Renderer {
    protected Paint mLegendLabelPaint;
    protected Paint mLegendFormPaint;
    protected Legend mLegend;
    private final List<String> labels = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    public LegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        super(viewPortHandler);
        mLegend = legend;
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendLabelPaint.setTextSize(Utils.convertDpToPixel(9f));
        mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getLabelPaint() { return mLegendLabelPaint; }

    public Paint getFormPaint() { return mLegendFormPaint; }

    public void computeLegend(ChartData<?> data) {
        labels.clear();
        colors.clear();
        // One entry per labelled set, first colour only; MPAndroidChart lists every colour of a
        // set.
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<?> set = data.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    public void renderLegend(Canvas c) {
        if (!mLegend.isEnabled() || mLegend.getForm() == Legend.LegendForm.NONE) return;
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        float formSize = Utils.convertDpToPixel(mLegend.getFormSize());
        float space = Utils.convertDpToPixel(5f);
        float x = mViewPortHandler.contentLeft() + mLegend.getXOffset();
        float y = mViewPortHandler.getChartHeight() - mLegend.getYOffset();
        // One row of squares whatever the legend's alignment or orientation; MPAndroidChart
        // honours both.
        for (int i = 0; i < labels.size(); i++) {
            mLegendFormPaint.setColor(colors.get(i));
            c.drawRect(x, y - formSize, x + formSize, y, mLegendFormPaint);
            x += formSize + space;
            c.drawText(labels.get(i), x, y, mLegendLabelPaint);
            x += Utils.calcTextWidth(mLegendLabelPaint, labels.get(i)) + space * 2;
        }
    }
}
