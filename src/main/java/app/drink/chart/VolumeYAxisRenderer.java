/*
 * Draws Y-axis labels for an axis that shows volume at or above zero and counts below it. Each
 * label is a word drawn at 7dp with the number drawn to its left at the axis text size.
 * Non-negative entries get a grouped volume and the total word, except within a filter distance of
 * baseLevel. Negative entries are negated and divided by scaleDivisor, then labelled in glasses or
 * drinks. The axis line is stretched 22dp below the content area.
 */
package app.drink.chart;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.prinotec.waterpal.R;

import app.base.AppContextHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class VolumeYAxisRenderer extends YAxisRenderer {

  public float baseLevel = 0.0f;
  public int scaleDivisor = 100;
  public boolean useAlternateUnit;

  public VolumeYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis,
                      Transformer trans, boolean alt) {
    super(viewPortHandler, yAxis, trans);
    useAlternateUnit = alt;
  }

  @Override
  public void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

    // The bottom and top entries are left out unless the axis enables them.
    final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
    final int to = mYAxis.isDrawTopYLabelEntryEnabled()
            ? mYAxis.mEntryCount
            : (mYAxis.mEntryCount - 1);

    for (int i = from; i < to; i++) {

      String text = "";

      if(i >= 0 && i < mYAxis.mEntries.length) {
        float value = mYAxis.mEntries[i];
        if (value >= 0) {
          // skip labels that lie too close to the base level
          int filterLevel = 50;
          if (mYAxis.mEntries.length >= 2) {
            filterLevel = Math.max(Math.round(Math.abs((mYAxis.mEntries[0] - mYAxis.mEntries[1]) / 2)), 50);
          }
          if (Math.abs(value - baseLevel) >= filterLevel) {
            String volumeString = String.valueOf(Math.round(value));
            if (!TextUtils.isEmpty(volumeString)) {
              NumberFormat format = NumberFormat.getInstance();
              try {
                // The rounded value is parsed back with the locale number format, then printed
                // with grouping; for example, 1500 becomes "1,500" in a locale using commas. A
                // parse failure leaves the text empty, so no label is drawn.
                text = new DecimalFormat("#,###").format(format.parse(volumeString));
              } catch (ParseException e) {
                e.printStackTrace();
              }
            }
          }
        }
        else {
          // For example, -600 with scaleDivisor 100 shows "6".
          text = String.valueOf(Math.round(-value / scaleDivisor));
        }
      }
      if(!TextUtils.isEmpty(text)) {

        // The word is drawn and measured at 7dp before the paint goes back to the axis size. The
        // number's offset therefore uses the small word's width.
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(7f));

        String indicated = "";
        if(i >= 0 && i < mYAxis.mEntries.length) {
          if (mYAxis.mEntries[i] >= 0) {
            indicated = AppContextHolder.getContext().getResources().getString(R.string.generic_pref_total);
          } else {
            indicated = AppContextHolder.getContext().getResources().getString(useAlternateUnit ? R.string.word_glasses : R.string.word_drinks);
          }
        }

        // Positions hold interleaved x, y pairs, so entry i's y sits at 2i + 1.
        int position = i + i;
        c.drawText(indicated, fixedPosition, positions[position + 1] + offset, mAxisLabelPaint);

        float indicatedWidth = Utils.calcTextWidth(mAxisLabelPaint, indicated);
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());

        c.drawText(text, fixedPosition - indicatedWidth - Utils.convertDpToPixel(1f), positions[position + 1] + offset, mAxisLabelPaint);

      }

    }

  }

  @Override
  public void renderAxisLine(Canvas c) {

    if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled())
      return;

    mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
    mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());

    // The 22dp extension below the content matches how far the x-axis grid lines reach, so the
    // axis line meets them.
    c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom() + Utils.convertDpToPixel(22f), mAxisLinePaint);
  }
}
