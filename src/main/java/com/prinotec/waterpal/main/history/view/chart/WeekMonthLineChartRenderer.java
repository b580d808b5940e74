/*
 * Adds a highlighted label to the week/month line chart after the library draws its values. It
 * finds the first point of the first data set that lies inside the content area. It writes that
 * point's value with a small volume unit just left of the content, in line with the left axis
 * labels. Above the value it adds a caption: the target for weeks, the month average otherwise.
 * Only one label is drawn per frame. The chart behind mChart must be a WeekMonthBarChart, since
 * the left axis is read through that cast.
 */
package com.prinotec.waterpal.main.history.view.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.prinotec.waterpal.R;
import app.util.DisplayUtils;
import com.prinotec.waterpal.data.UnitSettingData;

import java.util.List;

public class WeekMonthLineChartRenderer extends LineChartRenderer {

    public boolean isWeek;

    public WeekMonthLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, boolean isWeek) {
        super(chart, animator, viewPortHandler);
        this.isWeek = isWeek;
    }

    @Override
    public void drawValues(Canvas c) {

        super.drawValues(c);

        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        if (dataSets.size() > 0) {
            ILineDataSet dataSet = dataSets.get(0);

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            // Bounds limit the points to the visible x range. positions start at mXBounds.min, so
            // entries are looked up at i / 2 + min.
            mXBounds.set(mChart, dataSet);

            float phaseX = mAnimator.getPhaseX();
            float phaseY = mAnimator.getPhaseY();

            float[] positions = trans.generateTransformedValuesLine(dataSet, phaseX, phaseY, mXBounds.min, mXBounds.max);
            for (int i = 0; i < positions.length; i += 2) {
                float x = positions[i];
                float y = positions[i + 1];

                // Once a point is past the right edge, no later point can be visible.
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                //设置Y轴的参数
                YAxis axisLeft = ((WeekMonthBarChart) mChart).getAxisLeft();
                // A disabled left axis or hidden labels suppress the label altogether, not just
                // for this point.
                if (!axisLeft.isEnabled() || !axisLeft.isDrawLabelsEnabled()) {
                    return;
                }
                mValuePaint.setTypeface(axisLeft.getTypeface());
                mValuePaint.setTextSize(axisLeft.getTextSize());
                mValuePaint.setColor(DisplayUtils.INSTANCE.getColor(R.color.drink_report_highlight_blue));
                // Right alignment makes each drawText x the right edge of its text.
                mValuePaint.setTextAlign(Paint.Align.RIGHT);
                Entry currentEntry = dataSet.getEntryForIndex(i / 2 + mXBounds.min);
                String formattedLabel = getFormattedLabel(currentEntry.getY());
                // The height is measured at the axis text size. The text is centred on the point's
                // y by drawing its baseline half that height below.
                float textHeight = Utils.calcTextHeight(mValuePaint, formattedLabel);
                // The right edge sits left of the content area by the axis x offset, where the
                // y-axis numbers end.
                float xOffset = mViewPortHandler.offsetLeft() - axisLeft.getXOffset();
                //单位
                mValuePaint.setTextSize(Utils.convertDpToPixel(7));
                String ml = DisplayUtils.INSTANCE.getString(R.string.ml);
                c.drawText(ml, xOffset, y + textHeight / 2, mValuePaint);
                float mlWidth = Utils.calcTextWidth(mValuePaint, ml);
                //数字
                mValuePaint.setTextSize(axisLeft.getTextSize());
                // The number ends 1dp left of the unit.
                c.drawText(formattedLabel, xOffset - mlWidth - Utils.convertDpToPixel(1), y + textHeight / 2, mValuePaint);
                float numberTextWidth = Utils.calcTextWidth(mValuePaint, formattedLabel);
                //月平均
                mValuePaint.setTextSize(Utils.convertDpToPixel(8));
                String control = DisplayUtils.INSTANCE.getString(R.string.month_average);
                if (isWeek) {
                    control = DisplayUtils.INSTANCE.getString(R.string.target);
                }
                // The right edge is set to the number's left edge plus the caption width, so the
                // caption's left edge lines up with the number's left edge. Its baseline sits 3dp
                // above the number's top.
                c.drawText(control, xOffset - mlWidth - numberTextWidth + Utils.calcTextWidth(mValuePaint, control) - Utils.convertDpToPixel(1), y - textHeight / 2 - Utils.convertDpToPixel(3), mValuePaint);
                //退出
                return;
            }
        }
    }

    private String getFormattedLabel(float y) {
        // Negative values give an empty label; zero and above are rounded and then formatted by
        // UnitSettingData.
        return y >= 0 ? UnitSettingData.INSTANCE.getThousandFormattedVolumeString(String.valueOf(Math.round(y))) : "";
    }
}
