// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a chart over an x axis and left and right y axes: ranges, offsets, transformers, zoom and pan,
// highlighting by touch, and the drawing order of axes, data, values, legend and markers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {
    protected int mMaxVisibleCount = 100;
    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected boolean mClipValuesToContent = false;
    protected float mMinOffset = 15.f;
    private boolean mCustomViewPortEnabled = false;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;

    public BarLineChartBase(Context context) { super(context); }

    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        if (mDrawBorders) canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        if (mAxisLeft.isEnabled()) mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        if (mAxisRight.isEnabled()) mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        if (mXAxis.isEnabled()) mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        // No limit lines are drawn in this stub; MPAndroidChart also renders the axes' limit
        // lines, behind or over the data.
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        if (mXAxis.isDrawGridLinesBehindDataEnabled()) mXAxisRenderer.renderGridLines(canvas);
        if (mAxisLeft.isDrawGridLinesBehindDataEnabled()) mAxisRendererLeft.renderGridLines(canvas);
        if (mAxisRight.isDrawGridLinesBehindDataEnabled()) mAxisRendererRight.renderGridLines(canvas);
        int clipRestoreCount = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mRenderer != null) mRenderer.drawData(canvas);
        if (!mXAxis.isDrawGridLinesBehindDataEnabled()) mXAxisRenderer.renderGridLines(canvas);
        if (!mAxisLeft.isDrawGridLinesBehindDataEnabled()) mAxisRendererLeft.renderGridLines(canvas);
        if (!mAxisRight.isDrawGridLinesBehindDataEnabled()) mAxisRendererRight.renderGridLines(canvas);
        if (mRenderer != null && valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        canvas.restoreToCount(clipRestoreCount);
        if (mRenderer != null) mRenderer.drawExtras(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        if (mRenderer != null) {
            if (mClipValuesToContent) {
                clipRestoreCount = canvas.save();
                canvas.clipRect(mViewPortHandler.getContentRect());
                mRenderer.drawValues(canvas);
                canvas.restoreToCount(clipRestoreCount);
            } else {
                mRenderer.drawValues(canvas);
            }
        }
        mLegendRenderer.renderLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    protected void prepareOffsetMatrix() {
        mRightAxisTransformer.prepareMatrixOffset(mAxisRight.isInverted());
        mLeftAxisTransformer.prepareMatrixOffset(mAxisLeft.isInverted());
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        if (mRenderer != null) mRenderer.initBuffers();
        calcMinMax();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        if (mLegend != null) mLegendRenderer.computeLegend(mData);
        calculateOffsets();
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
    }

    @Override
    public void calculateOffsets() {
        if (!mCustomViewPortEnabled) {
            // Legend size and extra offsets are not added here, as they are in MPAndroidChart's
            // calculateOffsets.
            float offsetLeft = 0f, offsetRight = 0f, offsetTop = 0f, offsetBottom = 0f;
            if (mAxisLeft.needsOffset()) offsetLeft += mAxisLeft.getRequiredWidthSpace(mAxisRendererLeft.getPaintAxisLabels());
            if (mAxisRight.needsOffset()) offsetRight += mAxisRight.getRequiredWidthSpace(mAxisRendererRight.getPaintAxisLabels());
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                float xLabelHeight = mXAxis.mLabelRotatedHeight + mXAxis.getYOffset();
                if (mXAxis.getPosition() == XAxisPosition.BOTTOM) offsetBottom += xLabelHeight;
                else if (mXAxis.getPosition() == XAxisPosition.TOP) offsetTop += xLabelHeight;
                else if (mXAxis.getPosition() == XAxisPosition.BOTH_SIDED) { offsetBottom += xLabelHeight; offsetTop += xLabelHeight; }
            }
            float minOffset = Utils.convertDpToPixel(mMinOffset);
            mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft), Math.max(minOffset, offsetTop),
                    Math.max(minOffset, offsetRight), Math.max(minOffset, offsetBottom));
        }
        prepareOffsetMatrix();
        prepareValuePxMatrix();
    }

    /** Fixes the content area's offsets from the chart's edges (pixels) instead of computing them. */
    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
        mCustomViewPortEnabled = true;
        post(() -> {
            mViewPortHandler.restrainViewPort(left, top, right, bottom);
            prepareOffsetMatrix();
            prepareValuePxMatrix();
        });
    }

    public void resetViewPortOffsets() { mCustomViewPortEnabled = false; calculateOffsets(); }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        return closestHighlight(Collections.singletonList((ChartData) mData), -1, x, y);
    }

    /** The value nearest the touch among the data (bars by x distance, lines by distance), within the highlight distance. */
    protected Highlight closestHighlight(List<ChartData> datas, int firstIndex, float x, float y) {
        Highlight best = null;
        float bestDist = getMaxHighlightDistance();
        for (int d = 0; d < datas.size(); d++) {
            ChartData<?> data = datas.get(d);
            boolean bars = data instanceof BarData;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                IDataSet set = data.getDataSetByIndex(i);
                if (!set.isHighlightEnabled() || !set.isVisible() || set.getEntryCount() == 0) continue;
                Transformer t = getTransformer(set.getAxisDependency());
                MPPointD value = t.getValuesByTouchPoint(x, y);
                Entry e = set.getEntryForXValue((float) value.x, (float) value.y);
                MPPointD.recycleInstance(value);
                if (e == null) continue;
                MPPointD px = t.getPixelForValues(e.getX(), e.getY());
                float dist = bars ? Math.abs(x - (float) px.x) : (float) Math.hypot(x - px.x, y - px.y);
                if (dist < bestDist) {
                    bestDist = dist;
                    // The highlight carries no stack index; MPAndroidChart's BarHighlighter picks
                    // the touched segment of a stacked bar.
                    best = new Highlight(e.getX(), e.getY(), (float) px.x, (float) px.y, i, set.getAxisDependency());
                    if (firstIndex >= 0) best.setDataIndex(d);
                }
                MPPointD.recycleInstance(px);
            }
        }
        return best;
    }

    @Override
    public void computeScroll() {
        if (mChartTouchListener instanceof BarLineChartTouchListener) ((BarLineChartTouchListener) mChartTouchListener).computeScroll();
    }

    public void zoomIn() { zoom(1.4f, 1.4f, mViewPortHandler.getContentCenter().x, -mViewPortHandler.getContentCenter().y); }

    public void zoomOut() { zoom(0.7f, 0.7f, mViewPortHandler.getContentCenter().x, -mViewPortHandler.getContentCenter().y); }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        Matrix save = mViewPortHandler.zoom(scaleX, scaleY, x, -y);
        mViewPortHandler.refresh(save, this, false);
        calculateOffsets();
        postInvalidate();
    }

    public void fitScreen() {
        Matrix save = mViewPortHandler.fitScreen();
        mViewPortHandler.refresh(save, this, false);
        calculateOffsets();
        postInvalidate();
    }

    public void setScaleMinima(float scaleX, float scaleY) { mViewPortHandler.setMinimumScaleX(scaleX); mViewPortHandler.setMinimumScaleY(scaleY); }
    public void setVisibleXRangeMaximum(float maxXRange) { mViewPortHandler.setMinimumScaleX(mXAxis.mAxisRange / maxXRange); }
    public void setVisibleXRangeMinimum(float minXRange) { mViewPortHandler.setMaximumScaleX(mXAxis.mAxisRange / minXRange); }
    public void setVisibleXRange(float minXRange, float maxXRange) { mViewPortHandler.setMinMaxScaleX(mXAxis.mAxisRange / maxXRange, mXAxis.mAxisRange / minXRange); }

    public void moveViewToX(float xValue) {
        post(() -> {
            float[] pts = new float[]{xValue, 0f};
            getTransformer(AxisDependency.LEFT).pointValuesToPixel(pts);
            mViewPortHandler.centerViewPort(pts, this);
        });
    }

    public MPPointD getValuesByTouchPoint(float x, float y, AxisDependency axis) { return getTransformer(axis).getValuesByTouchPoint(x, y); }

    public MPPointD getPixelForValues(float x, float y, AxisDependency axis) { return getTransformer(axis).getPixelForValues(x, y); }

    public float getLowestVisibleX() {
        MPPointD p = getTransformer(AxisDependency.LEFT).getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        float x = (float) Math.max(mXAxis.mAxisMinimum, p.x);
        MPPointD.recycleInstance(p);
        return x;
    }

    public float getHighestVisibleX() {
        MPPointD p = getTransformer(AxisDependency.LEFT).getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        float x = (float) Math.min(mXAxis.mAxisMaximum, p.x);
        MPPointD.recycleInstance(p);
        return x;
    }

    public float getVisibleXRange() { return Math.abs(getHighestVisibleX() - getLowestVisibleX()); }

    public Transformer getTransformer(AxisDependency which) { return which == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer; }

    public boolean isInverted(AxisDependency axis) { return getAxis(axis).isInverted(); }

    public YAxis getAxis(AxisDependency axis) { return axis == AxisDependency.LEFT ? mAxisLeft : mAxisRight; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public boolean isAnyAxisInverted() { return mAxisLeft.isInverted() || mAxisRight.isInverted(); }

    public int getMaxVisibleCount() { return mMaxVisibleCount; }

    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }

    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }

    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }

    public void setGridBackgroundColor(int color) { mGridBackgroundPaint.setColor(color); }

    public void setDragEnabled(boolean enabled) { mDragXEnabled = enabled; mDragYEnabled = enabled; }

    public boolean isDragEnabled() { return mDragXEnabled || mDragYEnabled; }

    public void setDragXEnabled(boolean enabled) { mDragXEnabled = enabled; }

    public boolean isDragXEnabled() { return mDragXEnabled; }

    public void setDragYEnabled(boolean enabled) { mDragYEnabled = enabled; }

    public boolean isDragYEnabled() { return mDragYEnabled; }

    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public boolean isScaleXEnabled() { return mScaleXEnabled; }

    public boolean isScaleYEnabled() { return mScaleYEnabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }

    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoomEnabled; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    public boolean isDrawBordersEnabled() { return mDrawBorders; }

    public void setClipValuesToContent(boolean enabled) { mClipValuesToContent = enabled; }

    public boolean isClipValuesToContentEnabled() { return mClipValuesToContent; }

    public void setBorderWidth(float width) { mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width)); }

    public void setBorderColor(int color) { mBorderPaint.setColor(color); }

    public float getMinOffset() { return mMinOffset; }

    public void setMinOffset(float minOffset) { mMinOffset = minOffset; }

    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    public boolean isPinchZoomEnabled() { return mPinchZoomEnabled; }

    // Stored only: nothing here rescales the y axes to the visible data, as MPAndroidChart's
    // onDraw does when this is on.
    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMaxEnabled = enabled; }

    public boolean isAutoScaleMinMaxEnabled() { return mAutoScaleMinMaxEnabled; }

    public void setDragOffsetX(float offset) { mViewPortHandler.setDragOffsetX(offset); }

    public void setDragOffsetY(float offset) { mViewPortHandler.setDragOffsetY(offset); }

    public boolean hasNoDragOffset() { return mViewPortHandler.hasNoDragOffset(); }

    public boolean isFullyZoomedOut() { return mViewPortHandler.isFullyZoomedOut(); }

    public XAxisRenderer getRendererXAxis() { return mXAxisRenderer; }

    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }

    public YAxisRenderer getRendererLeftYAxis() { return mAxisRendererLeft; }

    public void setRendererLeftYAxis(YAxisRenderer renderer) { mAxisRendererLeft = renderer; }

    public YAxisRenderer getRendererRightYAxis() { return mAxisRendererRight; }

    public void setRendererRightYAxis(YAxisRenderer renderer) { mAxisRendererRight = renderer; }

    @Override
    public float getYChartMax() { return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum); }

    @Override
    public float getYChartMin() { return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum); }
}
