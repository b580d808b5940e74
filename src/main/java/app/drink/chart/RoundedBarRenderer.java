/*
 * Draws bar data sets as bars with rounded ends of a 2dp radius. Each bar is first drawn as a
 * white rectangle that is r wider on each side and r shorter at each end. Bars at even and odd
 * positions in the buffer are rounded at opposite ends. Bars wholly left of the viewport are
 * skipped, and drawing stops at the first bar starting past its right edge.
 */
package app.drink.chart;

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

public class RoundedBarRenderer extends BarChartRenderer {

  public RoundedBarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
    super(chart, animator, viewPortHandler);
  }

  @Override
  public void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

    Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

    mBarBorderPaint.setColor(dataSet.getBarBorderColor());
    mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

    final boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;

    float phaseX = mAnimator.getPhaseX();
    float phaseY = mAnimator.getPhaseY();

    // initialize the buffer
    BarBuffer buffer = mBarBuffers[index];
    buffer.setPhases(phaseX, phaseY);
    buffer.setDataSet(index);
    buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
    buffer.setBarWidth(mChart.getBarData().getBarWidth());

    buffer.feed(dataSet);

    trans.pointValuesToPixel(buffer.buffer);

    // This color set before the loop is overwritten by the white pass, so the loop resets it for
    // every bar.
    final boolean isSingleColor = dataSet.getColors().size() == 1;

    if (isSingleColor) {
      mRenderPaint.setColor(dataSet.getColor());
    }

    // The radius is in pixels; at a density of 2, r is 4px.
    float r = Utils.convertDpToPixel(2f);

    // Each bar takes four buffer floats: left, top, right, bottom. So j / 4 is the bar index used
    // for per-value colors.
    for (int j = 0; j < buffer.size(); j += 4) {

      if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
        continue;

      if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
        break;

      RectF rect = new RectF(buffer.buffer[j],buffer.buffer[j + 1],buffer.buffer[j + 2],buffer.buffer[j + 3]);

      if (rect.height() <= 0f) {
        continue;
      }

      // Bars shorter than 2r are extended downward to 2r, so the rounded corners fit; at r = 4px a
      // 3px bar becomes 8px tall.
      if(rect.height() < (r * 2)) {
        rect.bottom = buffer.buffer[j + 1] + (r * 2);
      }

      RectF shadowRect = new RectF(rect);
      // A negative horizontal and positive vertical inset make the white rectangle 2r wider and 2r
      // shorter than the bar.
      shadowRect.inset(-r, r);
      mRenderPaint.setColor(Color.WHITE);
      c.drawRect(shadowRect, mRenderPaint);

      if (!isSingleColor) {
        // Set the color for the currently drawn value. If the index
        // is out of bounds, reuse colors.
        mRenderPaint.setColor(dataSet.getColor(j / 4));
      } else {
        mRenderPaint.setColor(dataSet.getColor());
      }

      // j % 8 == 0 picks even-indexed bars. These start r lower, get a round rect, then a plain
      // rect from top to bottom − r. That squares the top corners and leaves the bottom rounded.
      if(j % 8 == 0) {
        rect.top += r;
      }
      c.drawRoundRect(rect, r, r, mRenderPaint);
      if(j % 8 == 0) {
        rect.bottom -= r;
      }
      else {
        // Odd-indexed bars draw the full round rect and then a plain rect from top + r down. That
        // squares the bottom and keeps the top corners rounded.
        rect.top += r;
      }
      c.drawRect(rect, mRenderPaint);

    }

  }

}
