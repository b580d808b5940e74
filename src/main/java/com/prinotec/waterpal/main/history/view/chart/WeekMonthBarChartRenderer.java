/*
 * Draws each segment of a stacked bar chart with 2dp rounded corners over a white backdrop, in
 * place of the library's plain rectangles. It fills the shared bar buffer for the data set and
 * converts it to pixels. It then walks the buffer four floats (left, top, right, bottom) per
 * segment, treating even-numbered segments as the first of a two-value stack.
 */
package com.prinotec.waterpal.main.history.view.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class WeekMonthBarChartRenderer extends BarChartRenderer {

    public WeekMonthBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        final boolean drawBorder = dataSet.getBarBorderWidth() > 0f;

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // The buffer must be fed and transformed before the loop; the phases set here make
        // animated bars grow.
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());

        buffer.feed(dataSet);

        trans.pointValuesToPixel(buffer.buffer);

        final boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }

        //圆角大小
        float radius = Utils.convertDpToPixel(2f);
        // Segments whose right edge lies left of the content are skipped. The first segment
        // starting past the right edge ends the loop, because later ones lie further right.
        for (int j = 0; j < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            RectF rect = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
            // Zero-height segments draw nothing.
            if (rect.height() > 0) {
                // Short segments are stretched downward so two corner radii fit, e.g. with r = 2dp
                // a 1dp segment becomes 4dp tall.
                if (rect.height() < radius * 2) {
                    //如果高度小于2r，那么就把高度补足为2r
                    rect.bottom = buffer.buffer[j + 1] + radius * 2;
                }
                RectF boundRect = new RectF(rect);
                // The backdrop is r wider on each side and r shorter at top and bottom, and is
                // painted white before the bar colour.
                boundRect.inset(-radius, radius);
                mRenderPaint.setColor(Color.WHITE);
                c.drawRect(boundRect, mRenderPaint);
                // j / 4 is the segment index, used to pick a colour when the set has several.
                mRenderPaint.setColor(isSingleColor ? dataSet.getColor() : dataSet.getColor(j / 4));
                //先画圆角矩形，如果按一般的矩形处理，那么角会是直角的
                if (j % 8 == 0) {
                    /**
                     * 每个堆叠的第一段：顶部先下移一个圆角半径
                     */
                    rect.top = rect.top + radius;
                }

                c.drawRoundRect(rect, radius, radius, mRenderPaint);

                // After the rounded shape, a plain rectangle of the same colour is painted. For a
                // later segment it runs from r below the top to the bottom, which squares the
                // lower corners while the top stays rounded.
                if (j % 8 == 0) {
                    /**
                     * 压回去
                     */
                    rect.bottom = rect.bottom - radius;
                } else {
                    rect.top = rect.top + radius;
                }
                /**
                 * 然后画个Rect覆盖
                 */
                c.drawRect(rect, mRenderPaint);
            }

        }
    }

}
