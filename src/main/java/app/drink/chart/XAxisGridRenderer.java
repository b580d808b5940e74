/*
 * Draws x-axis grid lines midway between neighbouring entries instead of at them. The lines run
 * from the content top to 22dp below the content bottom. Labels move 8dp further down. The grid
 * clipping rectangle grows by the same 22dp so the extended lines are not cut off.
 */
package app.drink.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisGridRenderer extends XAxisRenderer {
  public XAxisGridRenderer(ViewPortHandler viewPortHandler, XAxis yAxis,
                           Transformer trans) {
    super(viewPortHandler, yAxis, trans);
  }

  @Override
  public void drawGridLine(Canvas c, float x, float y, Path clipPath) {

    // Each line runs from 22dp below the content bottom up to the content top.
    float top = mViewPortHandler.contentBottom() + Utils.convertDpToPixel(22f);
    float bottom = mViewPortHandler.contentTop();

    clipPath.moveTo(x, top);
    clipPath.lineTo(x, bottom);
    c.drawPath(clipPath, mGridPaint);

    // Resetting keeps the next call from redrawing this line along with its own.
    clipPath.reset();
  }

  @Override
  public void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees)
  {
    float px = x;

    float py = y + Utils.convertDpToPixel(8f);

    Utils.drawXAxisValue(c, formattedLabel, px, py, mAxisLabelPaint, anchor, angleDegrees);
  }

  @Override
  public RectF getGridClippingRect() {
    mGridClippingRect.set(mViewPortHandler.getContentRect());
    // A negative inset enlarges the content rectangle by the grid line width on each side and by
    // 22dp at top and bottom.
    mGridClippingRect.inset(-mAxis.getGridLineWidth(), -Utils.convertDpToPixel(22f));
    return mGridClippingRect;
  }

  @Override
  public void renderGridLines(Canvas c) {

    if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled())
      return;

    int clipRestoreCount = c.save();
    mGridClippingRect.set(mViewPortHandler.getContentRect());
    mGridClippingRect.inset(-mAxis.getGridLineWidth(), -Utils.convertDpToPixel(22f));
    c.clipRect(mGridClippingRect);

    // The buffer is reallocated only when the entry count changes, then reused across frames.
    if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
      mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
    }

    float[] positions = mRenderGridLinesBuffer;

    // Each entry fills both slots of a pair; only the transformed x is used for the lines.
    for (int i = 0; i < positions.length; i += 2) {
      positions[i] = mXAxis.mEntries[i / 2];
      positions[i + 1] = mXAxis.mEntries[i / 2];
    }

    mTrans.pointValuesToPixel(positions);

    setupGridPaint();

    Path gridLinePath = mRenderGridLinesPath;
    gridLinePath.reset();

    float xOffset = 0.0f;

    // Half the pixel gap between the first two entries; entries at 100px and 140px give 20px, so
    // the lines fall at 120px, 160px and so on.
    if(positions.length >= 4) {
      xOffset = (positions[2] - positions[0]) / 2f;
    }

    // grid lines are drawn between entries, shifted by half the entry spacing
    for (int i = 0; i < positions.length - 2; i += 2) {

      float x = positions[i] + xOffset;
      float y = positions[i + 1];

      float top = mViewPortHandler.contentBottom() + Utils.convertDpToPixel(22f);
      float bottom = mViewPortHandler.contentTop();

      gridLinePath.moveTo(x, top);
      gridLinePath.lineTo(x, bottom);
      c.drawPath(gridLinePath, mGridPaint);

      gridLinePath.reset();
    }

    // Restoring the saved state drops the widened clip before other axis parts are drawn.
    c.restoreToCount(clipRestoreCount);

  }
}
