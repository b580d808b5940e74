/*
 * Customizes a CombinedChart from MPAndroidChart by swapping in project renderers. init replaces
 * the x-axis and legend renderers. setWeekMonthAxisLeftRenderer replaces the left y-axis renderer
 * and the data renderer, passing the same flag to both.
 */
package com.prinotec.waterpal.main.history.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;

import app.drink.chart.EmptyLegendRenderer;
import app.drink.chart.XAxisGridRenderer;
import app.drink.chart.VolumeYAxisRenderer;
import app.drink.chart.CombinedDataRenderer;

public class WeekMonthBarChart extends CombinedChart {

  public WeekMonthBarChart(Context context) {
    super(context);
  }

  public WeekMonthBarChart(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public WeekMonthBarChart(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
  }

  @Override
  public void init() {
    // super.init must run first, because it creates the x axis, legend and left transformer passed
    // below; the renderers it installed are then overwritten.
    super.init();
    this.mXAxisRenderer = new XAxisGridRenderer(this.mViewPortHandler, this.mXAxis, this.mLeftAxisTransformer);
    this.mLegendRenderer = new EmptyLegendRenderer(this.mViewPortHandler, this.mLegend);
  }

  /**
   * init does not call this, so the base class's left-axis and data renderers stay in place until
   * a caller invokes it.
   */
  public void setWeekMonthAxisLeftRenderer(boolean z) {
    this.mAxisRendererLeft = new VolumeYAxisRenderer(this.mViewPortHandler, this.mAxisLeft, this.mLeftAxisTransformer, z);
    this.mRenderer = new CombinedDataRenderer(this, this.mAnimator, this.mViewPortHandler, z);
  }
}
