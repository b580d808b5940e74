// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// the chart view: its data, x axis, legend, description, highlights, marker, listeners and
// animation; subclasses lay out and draw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LegendRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup implements ChartInterface {
    protected T mData = null;
    protected boolean mHighLightPerTapEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    protected DefaultValueFormatter mDefaultValueFormatter = new DefaultValueFormatter(0);
    protected Paint mDescPaint;
    protected Paint mInfoPaint;
    protected XAxis mXAxis;
    protected boolean mTouchEnabled = true;
    protected Description mDescription;
    protected Legend mLegend;
    protected OnChartValueSelectedListener mSelectionListener;
    protected ChartTouchListener mChartTouchListener;
    private String mNoDataText = "No chart data available.";
    private OnChartGestureListener mGestureListener;
    protected LegendRenderer mLegendRenderer;
    protected DataRenderer mRenderer;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected ChartAnimator mAnimator;
    protected boolean mOffsetsCalculated = false;
    protected Highlight[] mIndicesToHighlight;
    protected float mMaxHighlightDistance = 0f;
    protected boolean mDrawMarkers = true;
    protected IMarker mMarker;

    public Chart(Context context) { super(context); init(); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        Utils.init(getContext());
        mMaxHighlightDistance = Utils.convertDpToPixel(500f);
        mDescription = new Description();
        mLegend = new Legend();
        mLegendRenderer = new LegendRenderer(mViewPortHandler, mLegend);
        mXAxis = new XAxis();
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    public void setData(T data) {
        mData = data;
        mOffsetsCalculated = false;
        if (data == null) return;
        float reference = Math.max(Math.abs(data.getYMin()), Math.abs(data.getYMax()));
        mDefaultValueFormatter.setup(Utils.getDecimals(data.getDataSetCount() < 2 ? reference : Math.abs(data.getYMax() - data.getYMin())));
        for (IDataSet set : mData.getDataSets()) {
            if (set.needsFormatter() || set.getValueFormatter() == mDefaultValueFormatter) set.setValueFormatter(mDefaultValueFormatter);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData = null;
        mOffsetsCalculated = false;
        mIndicesToHighlight = null;
        if (mChartTouchListener != null) mChartTouchListener.setLastHighlighted(null);
        invalidate();
    }

    public void clearValues() { if (mData != null) mData.clearValues(); invalidate(); }

    public boolean isEmpty() { return mData == null || mData.getEntryCount() <= 0; }

    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    protected abstract void calcMinMax();

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub draws only the no-data text and never calls calculateOffsets, so
        // mOffsetsCalculated stays false; the library's onDraw computes the offsets once data is
        // set.
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                MPPointF c = getCenter();
                canvas.drawText(mNoDataText, c.x, c.y, mInfoPaint);
            }
        }
    }

    protected void drawDescription(Canvas c) {
        if (mDescription == null || !mDescription.isEnabled() || TextUtils.isEmpty(mDescription.getText())) return;
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextAlign(mDescription.getTextAlign());
        // This stub always anchors the description at the bottom right of the content area, offset
        // inward; the library uses a position set on the Description instead when one is given.
        float x = getWidth() - mViewPortHandler.offsetRight() - mDescription.getXOffset();
        float y = getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset();
        c.drawText(mDescription.getText(), x, y, mDescPaint);
    }

    public float getMaxHighlightDistance() { return mMaxHighlightDistance; }

    public void setMaxHighlightDistance(float distDp) { mMaxHighlightDistance = Utils.convertDpToPixel(distDp); }

    public Highlight[] getHighlighted() { return mIndicesToHighlight; }

    public boolean isHighlightPerTapEnabled() { return mHighLightPerTapEnabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        if (mChartTouchListener != null) mChartTouchListener.setLastHighlighted(highs == null || highs.length == 0 ? null : highs[0]);
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) { highlightValue(x, dataSetIndex, true); }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) highlightValue(null, callListener);
        else highlightValue(new Highlight(x, Float.NaN, dataSetIndex), callListener);
    }

    public void highlightValue(Highlight high) { highlightValue(high, false); }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(high);
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        if (mChartTouchListener != null) mChartTouchListener.setLastHighlighted(mIndicesToHighlight == null ? null : high);
        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight()) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    public void setOnTouchListener(ChartTouchListener l) { mChartTouchListener = l; }

    public ChartTouchListener getOnTouchListener() { return mChartTouchListener; }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) return;
        for (Highlight highlight : mIndicesToHighlight) {
            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(highlight);
            if (set == null || e == null) continue;
            int entryIndex = set.getEntryIndex(e);
            if (entryIndex > set.getEntryCount() * mAnimator.getPhaseX()) continue;
            float[] pos = getMarkerPosition(highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    protected float[] getMarkerPosition(Highlight high) { return new float[]{high.getDrawX(), high.getDrawY()}; }

    public ChartAnimator getAnimator() { return mAnimator; }
    public boolean isDragDecelerationEnabled() { return mDragDecelerationEnabled; }
    public void setDragDecelerationEnabled(boolean enabled) { mDragDecelerationEnabled = enabled; }
    public float getDragDecelerationFrictionCoef() { return mDragDecelerationFrictionCoef; }
    public void setDragDecelerationFrictionCoef(float coef) { mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef)); }
    public void animateX(int durationMillis) { mAnimator.animateX(durationMillis); }
    public void animateY(int durationMillis) { mAnimator.animateY(durationMillis); }
    public void animateXY(int durationMillisX, int durationMillisY) { mAnimator.animateXY(durationMillisX, durationMillisY); }

    public XAxis getXAxis() { return mXAxis; }
    public IValueFormatter getDefaultValueFormatter() { return mDefaultValueFormatter; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    public float getYMax() { return mData.getYMax(); }
    public float getYMin() { return mData.getYMin(); }
    public float getXChartMax() { return mXAxis.mAxisMaximum; }
    public float getXChartMin() { return mXAxis.mAxisMinimum; }
    public float getXRange() { return mXAxis.mAxisRange; }
    public MPPointF getCenter() { return MPPointF.getInstance(getWidth() / 2f, getHeight() / 2f); }
    public MPPointF getCenterOffsets() { return mViewPortHandler.getContentCenter(); }
    public MPPointF getCenterOfView() { return getCenter(); }
    public void setDescription(Description desc) { mDescription = desc; }
    public Description getDescription() { return mDescription; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setNoDataTextColor(int color) { mInfoPaint.setColor(color); }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public IMarker getMarker() { return mMarker; }
    public void setMarkerView(IMarker v) { setMarker(v); }
    public IMarker getMarkerView() { return getMarker(); }
    public Legend getLegend() { return mLegend; }
    public LegendRenderer getLegendRenderer() { return mLegendRenderer; }
    public RectF getContentRect() { return mViewPortHandler.getContentRect(); }
    public void disableScroll() { ViewParent parent = getParent(); if (parent != null) parent.requestDisallowInterceptTouchEvent(true); }
    public void enableScroll() { ViewParent parent = getParent(); if (parent != null) parent.requestDisallowInterceptTouchEvent(false); }
    public DataRenderer getRenderer() { return mRenderer; }
    public void setRenderer(DataRenderer renderer) { if (renderer != null) mRenderer = renderer; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public boolean isDrawMarkersEnabled() { return mDrawMarkers; }
    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }
    public T getData() { return mData; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mChartTouchListener == null || mData == null || !mTouchEnabled) return false;
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0 && w < 10000 && h < 10000) mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }


}
