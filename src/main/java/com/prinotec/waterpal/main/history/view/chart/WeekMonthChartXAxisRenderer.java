/*
 * Customises the x axis of the week/month charts. Grid lines sit midway between adjacent entries
 * instead of on them and reach 22dp below the content area, and labels sit 8dp lower. The clipping
 * rectangle is widened by the same 22dp so the extended lines are not cut off.
 */
package com.prinotec.waterpal.main.history.view.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class WeekMonthChartXAxisRenderer extends XAxisRenderer {

    public WeekMonthChartXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        // Each line runs from 22dp below the content bottom up to the content top; the y argument
        // is ignored.
        gridLinePath.moveTo(x, mViewPortHandler.contentBottom() + Utils.convertDpToPixel(22f));
        gridLinePath.lineTo(x, mViewPortHandler.contentTop());
        c.drawPath(gridLinePath, mGridPaint);
        gridLinePath.reset();
    }

    @Override
    public void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        //水平Y值下移8dp
        Utils.drawXAxisValue(c, formattedLabel, x, y + Utils.convertDpToPixel(8f), mAxisLabelPaint, anchor, angleDegrees);
    }

    @Override
    public RectF getGridClippingRect() {
        mGridClippingRect.set(mViewPortHandler.getContentRect());
        //上下各扩展22dp
        mGridClippingRect.inset(-mAxis.getGridLineWidth(), -Utils.convertDpToPixel(22));
        return mGridClippingRect;
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled())
            return;

        int clipRestoreCount = c.save();
        c.clipRect(getGridClippingRect());

        // The buffer is reused and only reallocated when the entry count changes.
        if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
        }

        float[] positions = mRenderGridLinesBuffer;

        // Both slots hold the entry value; only the x of each pair is used after the transform.
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
            positions[i + 1] = mXAxis.mEntries[i / 2];
        }

        mTrans.pointValuesToPixel(positions);

        setupGridPaint();

        Path gridLinePath = mRenderGridLinesPath;
        gridLinePath.reset();

        //网格线画在相邻刻度的中间，共 数量-1 条
        final float leftOffset = positions.length < 4 ? 0f : (positions[2] - positions[0]) / 2f;
        // Stops one pair short, so n entries yield n-1 lines.
        for (int i = 0; i < positions.length - 2; i += 2) {
            drawGridLine(c, positions[i] + leftOffset, positions[i + 1], gridLinePath);
        }

        c.restoreToCount(clipRestoreCount);
    }

}
