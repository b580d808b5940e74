/*
 * Draws left-axis labels for a chart whose positive values are volumes and whose negative values
 * are counts scaled by scaleVolume. Each label is a number with a small unit to its right: the
 * volume unit at zero and above, and times or days below zero depending on isWeek. Volume ticks
 * too close to userDrinkTarget get no label. The axis line runs 22dp below the content, matching
 * the x grid lines.
 */
package com.prinotec.waterpal.main.history.view.chart;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.prinotec.waterpal.R;
import app.util.DisplayUtils;
import com.prinotec.waterpal.data.UnitSettingData;

public class WeekMonthChartYAxisRenderer extends YAxisRenderer {

    public boolean isWeek;

    /**
     * Target volume in the same units as the axis entries; each non-negative tick is compared
     * against it.
     */
    public float userDrinkTarget = 0;

    /**
     * Divisor that turns negative ticks back into counts.
     */
    public int scaleVolume = 100;

    public void setUserDrinkTarget(float userDrinkTarget) {
        this.userDrinkTarget = userDrinkTarget;
    }

    public void setScaleVolume(int scaleVolume) {
        this.scaleVolume = scaleVolume;
    }


    public WeekMonthChartYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, boolean isWeek) {
        super(viewPortHandler, yAxis, trans);
        this.isWeek = isWeek;
    }

    @Override
    public void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // The range follows the axis's flags for drawing the lowest and highest entries.
        final int from = !mYAxis.isDrawBottomYLabelEntryEnabled() ? 1 : 0;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                ? mYAxis.mEntryCount
                : (mYAxis.mEntryCount - 1);

        for (int i = from; i < to; i++) {
            String text = getFormattedLabel(i);
            if (!TextUtils.isEmpty(text)) {
                //单位用 7dp 小字画在右边，数字画在单位左侧
                mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(7f));
                String unit = getUnitLabel(i);
                // positions holds x, y pairs, so the y for entry i is at 2i+1.
                final int positionIndex = 2 * i + 1;
                c.drawText(unit, fixedPosition, positions[positionIndex] + offset, mAxisLabelPaint);
                float unitWidth = Utils.calcTextWidth(mAxisLabelPaint, unit);
                mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
                c.drawText(text, fixedPosition - unitWidth - Utils.convertDpToPixel(1f), positions[positionIndex] + offset, mAxisLabelPaint);
            }
        }
    }

    /**
     * 有些Y轴需要单位
     */
    public String getUnitLabel(int index) {
        // Out-of-range indices give an empty unit.
        if (index < 0 || index >= mYAxis.mEntries.length) {
            return "";
        }
        float y = mYAxis.mEntries[index];
        // Zero counts as a volume tick.
        if (y >= 0f) {
            return DisplayUtils.INSTANCE.getString(R.string.ml);
        } else {
            return isWeek
                    ? DisplayUtils.INSTANCE.getString(R.string.number_of_times)
                    : DisplayUtils.INSTANCE.getString(R.string.number_of_days);
        }
    }

    private String getFormattedLabel(int index) {
        if (index < 0 || index >= mYAxis.mEntries.length) {
            return "";
        }
        float y = mYAxis.mEntries[index];
        if (y >= 0) {
            // 取相邻刻度间距的一半，至少为 50
            int minGapValue = mYAxis.mEntries.length >= 2 ? Math.max(Math.round(Math.abs((mYAxis.mEntries[0] - mYAxis.mEntries[1]) / 2f)), 50) : 50;
            // 与饮水目标量太接近的刻度不展示左边标注
            boolean containUserTarget = Math.abs(y - userDrinkTarget) >= minGapValue;
            return containUserTarget ? UnitSettingData.INSTANCE.getThousandFormattedVolumeString(String.valueOf(Math.round(y))) : "";
        } else {
            // -300 with scale 100 gives 3.
            return String.valueOf(Math.round(-y / scaleVolume));
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled())
            return;
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        // Vertical line at the content's left edge, from the top to 22dp below the bottom.
        c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom() + Utils.convertDpToPixel(22f), mAxisLinePaint);
    }

}
