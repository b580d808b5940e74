/*
 * Bar chart whose init lets BarChart build its defaults and then replaces the data, x-axis and
 * legend renderers with project classes. These are built from the chart's own animator, viewport
 * handler, axis and transformer.
 */
package com.prinotec.waterpal.main.history.view.day;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

import app.drink.chart.EmptyLegendRenderer;
import app.drink.chart.RoundedBarRenderer;
import app.drink.chart.XAxisGridRenderer;

public class DayBarChart extends BarChart {
  public DayBarChart(Context context) {
    super(context);
  }

  public DayBarChart(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public DayBarChart(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
  }

  @Override
  public void init() {
    // Order matters: the base init creates the axis, legend and transformer handed to the new
    // renderers, and whatever it assigned to these three renderer fields is overwritten.
    super.init();
    this.mRenderer = new RoundedBarRenderer(this, this.mAnimator, this.mViewPortHandler);
    this.mXAxisRenderer = new XAxisGridRenderer(this.mViewPortHandler, this.mXAxis, this.mLeftAxisTransformer);
    this.mLegendRenderer = new EmptyLegendRenderer(this.mViewPortHandler, this.mLegend);
  }
}
