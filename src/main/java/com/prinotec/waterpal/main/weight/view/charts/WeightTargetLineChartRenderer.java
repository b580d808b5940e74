/*
 * After the usual value labels are drawn, labels one point of the first data set at the left edge
 * of the plot, beside the left axis and at that point's height. The label is the point's rounded y
 * value with thousands formatting, a smaller unit string to its right, and a caption above them
 * chosen by the isWeek flag. Only the first entry whose projected position lies inside the
 * viewport is considered. It is drawn only if the chart's left axis is enabled with its labels
 * shown.
 */
package com.prinotec.waterpal.main.weight.view.charts;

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
import com.prinotec.waterpal.main.history.view.chart.WeekMonthBarChart;

import java.util.List;

public class WeightTargetLineChartRenderer extends LineChartRenderer {
    /**
     * Picks the caption drawn above the label: the target string when true, the month average
     * string otherwise.
     */
    public boolean isWeek;


    public WeightTargetLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, boolean isWeek) {
        super(chart, animator, viewPortHandler);
        this.isWeek = isWeek;
    }

    /**
     * Rounds to the nearest whole number before formatting, so 1499.6 becomes 1500. Negative
     * values give an empty label.
     */
    private String getFormattedLabel(float value) {
        if (value >= 0) {
            String ans = String.valueOf(Math.round(value));

            return UnitSettingData.INSTANCE.getThousandFormattedVolumeString(ans);
        }
        return "";
    }

    @Override
    public void drawValues(Canvas c) {
        // The parent's per-point labels are drawn first, so this label is painted over them.
        super.drawValues(c);

        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

        // A chart with no data sets gets nothing extra.
        if (dataSets.size() > 0) {

            //only draw the axis value on Y at the first visible point
            ILineDataSet dataSet = dataSets.get(0);

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            // Uses the same visible-range projection as the parent: positions holds x,y pairs for
            // entries from mXBounds.min onward.
            mXBounds.set(mChart, dataSet);

            float[] positions = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
                    mXBounds.min, mXBounds.max);

            for (int j = 0; j < positions.length; j += 2) {

                float x = positions[j];
                float y = positions[j + 1];

                if (!mViewPortHandler.isInBoundsRight(x))
                    break;

                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
                    continue;

                // The chart given to the constructor must be a WeekMonthBarChart. Its left axis
                // supplies the font, the size and the x offset.
                YAxis axisL = ((WeekMonthBarChart) mChart).getAxisLeft();

                if (axisL.isEnabled() && axisL.isDrawLabelsEnabled()) {
                    mValuePaint.setTypeface(axisL.getTypeface());
                    mValuePaint.setTextSize(axisL.getTextSize());
                    mValuePaint.setColor(DisplayUtils.INSTANCE.getColor(R.color.drink_report_highlight_blue));
                    // With right alignment, each x passed to drawText is the right end of its
                    // text, so the pieces are laid out leftward from the axis edge.
                    mValuePaint.setTextAlign(Paint.Align.RIGHT);

                    final Entry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);

                    String chartLabel = getFormattedLabel(entry.getY());

                    final float textHeight = Utils.calcTextHeight(mValuePaint, chartLabel);
                    // xPos, the plot's left edge minus the axis x offset, is the right end of the
                    // unit text.
                    float xPos = mViewPortHandler.offsetLeft() - axisL.getXOffset();
                    final float textWidth = Utils.calcTextWidth(mValuePaint, chartLabel);
                    // textWidth is measured before the size drops to 7dp for the unit, so each
                    // width matches the size its text is drawn in.
                    mValuePaint.setTextSize(Utils.convertDpToPixel(7f));
                    final String unitText = DisplayUtils.INSTANCE.getString(R.string.ml);

                    final float unitWidth = Utils.calcTextWidth(mValuePaint, unitText);

                    // Adding half the text height to the baseline puts the text's middle about
                    // level with the point.
                    c.drawText(unitText, xPos, y + textHeight / 2f, mValuePaint);

                    mValuePaint.setTextSize(axisL.getTextSize());
                    // The number ends 1dp to the left of the unit.
                    c.drawText(chartLabel, xPos - unitWidth - 1 * Utils.convertDpToPixel(1f), y + textHeight / 2f, mValuePaint);

                    mValuePaint.setTextSize(Utils.convertDpToPixel(8f));
                    String averageText = DisplayUtils.INSTANCE.getString(R.string.month_average);
                    if (isWeek) {
                        averageText = DisplayUtils.INSTANCE.getString(R.string.target);
                    }
                    final float averageWidth = Utils.calcTextWidth(mValuePaint, averageText);


                    // The caption's right end sits at the number's left end plus the caption
                    // width, which puts its left edge level with the number's left edge. It is
                    // raised one text height plus 3dp above the number's baseline.
                    c.drawText(averageText, xPos - unitWidth - Utils.convertDpToPixel(1f) - textWidth + averageWidth, y + textHeight / 2f - textHeight - Utils.convertDpToPixel(3f), mValuePaint);

                }
                // Returns after the first point that passes the bounds checks, whether or not the
                // axis allowed drawing, so at most one label is drawn.
                return;

            }
        }

    }
}
