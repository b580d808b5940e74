// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// draws each line data set as straight segments (with optional fill and circles), its values and
// highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.List;

public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    protected Path mHighlightLinePath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {}

    @Override
    public void drawData(Canvas c) {
        // Draws straight onto the canvas; MPAndroidChart renders the lines into a cached bitmap
        // first.
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) return;
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float[] pts = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
        if (pts.length < 4) return;
        // Segments are always straight and one colour: the set's mode (stepped, cubic, horizontal
        // bezier) and per-entry colours are ignored, unlike MPAndroidChart, which draws each mode.
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) path.lineTo(pts[i], pts[i + 1]);
        if (dataSet.isDrawFilledEnabled()) {
            // The fill always reaches the content bottom; MPAndroidChart asks the set's fill
            // formatter where the fill line lies.
            float fillMin = mViewPortHandler.contentBottom();
            Path fill = new Path(path);
            fill.lineTo(pts[pts.length - 2], fillMin);
            fill.lineTo(pts[0], fillMin);
            fill.close();
            if (dataSet.getFillDrawable() != null) {
                int save = c.save();
                c.clipPath(fill);
                dataSet.getFillDrawable().setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                dataSet.getFillDrawable().draw(c);
                c.restoreToCount(save);
            } else {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor((dataSet.getFillAlpha() << 24) | (dataSet.getFillColor() & 0xffffff));
                c.drawPath(fill, mRenderPaint);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1) continue;
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);
            if (!dataSet.isDrawCirclesEnabled()) valOffset = valOffset / 2;
            mXBounds.set(mChart, dataSet);
            float[] positions = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j < positions.length; j += 2) {
                float x = positions[j], y = positions[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) break;
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) continue;
                Entry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);
                if (dataSet.isDrawValuesEnabled()) {
                    drawValue(c, dataSet.getValueFormatter(), entry.getY(), entry, i, x, y - valOffset, dataSet.getValueTextColor(j / 2));
                }
                if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                    Utils.drawImage(c, entry.getIcon(), (int) (x + Utils.convertDpToPixel(dataSet.getIconsOffset().x)),
                            (int) (y + Utils.convertDpToPixel(dataSet.getIconsOffset().y)), entry.getIcon().getIntrinsicWidth(), entry.getIcon().getIntrinsicHeight());
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) { drawCircles(c); }

    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0) continue;
            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float[] pts = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j < pts.length; j += 2) {
                if (!mViewPortHandler.isInBoundsRight(pts[j])) break;
                if (!mViewPortHandler.isInBoundsLeft(pts[j]) || !mViewPortHandler.isInBoundsY(pts[j + 1])) continue;
                mRenderPaint.setColor(dataSet.getCircleColor(j / 2 + mXBounds.min));
                c.drawCircle(pts[j], pts[j + 1], dataSet.getCircleRadius(), mRenderPaint);
                if (dataSet.isDrawCircleHoleEnabled() && dataSet.getCircleHoleRadius() < dataSet.getCircleRadius()) {
                    c.drawCircle(pts[j], pts[j + 1], dataSet.getCircleHoleRadius(), mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            float x = (float) pix.x, y = (float) pix.y;
            MPPointD.recycleInstance(pix);
            high.setDraw(x, y);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
            if (set.isDrawVerticalHighlightIndicatorEnabled()) {
                mHighlightLinePath.reset();
                mHighlightLinePath.moveTo(x, mViewPortHandler.contentTop());
                mHighlightLinePath.lineTo(x, mViewPortHandler.contentBottom());
                c.drawPath(mHighlightLinePath, mHighlightPaint);
            }
            if (set.isDrawHorizontalHighlightIndicatorEnabled()) {
                mHighlightLinePath.reset();
                mHighlightLinePath.moveTo(mViewPortHandler.contentLeft(), y);
                mHighlightLinePath.lineTo(mViewPortHandler.contentRight(), y);
                c.drawPath(mHighlightLinePath, mHighlightPaint);
            }
        }
    }
}
