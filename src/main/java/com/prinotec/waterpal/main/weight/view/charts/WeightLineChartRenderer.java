/*
 * Draws a value label above each visible point of a line chart, made of the formatted number
 * followed by a smaller kg unit string, in place of the parent's one-string label. For every data
 * set that should show values, it projects the visible entries to pixel x,y pairs through the
 * set's transformer and skips points outside the viewport. It then draws the number and the unit
 * side by side so that together they sit about centred over the point. An entry's icon, when
 * present and enabled, is drawn at the point plus the set's icon offset.
 */
package com.prinotec.waterpal.main.weight.view.charts;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.prinotec.waterpal.R;
import app.util.DisplayUtils;

import java.util.List;

public class WeightLineChartRenderer extends LineChartRenderer {
    public WeightLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawValues(Canvas c) {
        if (isDrawingValuesAllowed(mChart)) {

            List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {

                ILineDataSet dataSet = dataSets.get(i);

                if (shouldDrawValues(dataSet)) {
                    applyValueTextStyle(dataSet);
                    Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

                    // make sure the values do not interfear with the circles
                    int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);

                    // Without circles the offset is halved by integer division. A radius of 4
                    // gives 7 pixels, or 3 without circles.
                    if (!dataSet.isDrawCirclesEnabled())
                        valOffset = valOffset / 2;

                    // mXBounds now holds the index range of entries visible along x, and positions
                    // holds one x,y pair for each entry in that range.
                    mXBounds.set(mChart, dataSet);

                    float[] positions = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
                            mXBounds.min, mXBounds.max);

                    // A pooled copy of the icon offset is converted from dp to pixels, then
                    // returned to the pool after the loop.
                    MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                    iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                    iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                    for (int j = 0; j < positions.length; j += 2) {

                        float x = positions[j];
                        float y = positions[j + 1];

                        // Positions rise in x, so the first point past the right edge ends the
                        // loop. Points left of the viewport or outside it vertically are only
                        // skipped.
                        if (!mViewPortHandler.isInBoundsRight(x))
                            break;

                        if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
                            continue;

                        // Pair j belongs to entry j/2 counted from the first visible index. With
                        // min 5, j = 4 reads entry 7.
                        Entry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);

                        if (dataSet.isDrawValuesEnabled()) {
                            mValuePaint.setColor(dataSet.getValueTextColor(j / 2));
                            final String unitText = DisplayUtils.INSTANCE.getString(R.string.kg);
                            final float unitWidth =  Utils.calcTextWidth(mValuePaint,unitText);
                            float unitOffset = Utils.convertDpToPixel(0.6f);
                            final String text = dataSet.getValueFormatter().getFormattedValue(entry.getY(), entry, i, mViewPortHandler);
                            mValuePaint.setTextSize(dataSet.getValueTextSize());
                            // Each string is drawn centred on its x. The number moves left by half
                            // the unit width plus half the gap, and the unit moves right by half
                            // the number width plus half the gap, so the pair reads as one label
                            // around x. Both are lifted valOffset above the point.
                            c.drawText(text, x - unitWidth / 2F - unitOffset / 2F, y - valOffset, mValuePaint);
                            final float textWidth = Utils.calcTextWidth(mValuePaint,text);
                            // The unit uses a fixed 7dp size, and the next point sets the value
                            // size again before drawing its number.
                            mValuePaint.setTextSize(Utils.convertDpToPixel(7f));
                            c.drawText(unitText, x + textWidth / 2F + unitOffset / 2F, y - valOffset, mValuePaint);

                        }


                        if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                            Drawable icon = entry.getIcon();

                            Utils.drawImage(
                                    c,
                                    icon,
                                    (int) (x + iconsOffset.x),
                                    (int) (y + iconsOffset.y),
                                    icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight());
                        }
                    }

                    MPPointF.recycleInstance(iconsOffset);
                }
            }
        }
    }

}
