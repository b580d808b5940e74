/*
 * Builds the list of sub-renderers a combined chart draws with, one per data type in the chart's
 * draw order, and skips any type the chart has no data for. Bar data gets rounded bars. Line data
 * gets a line renderer that receives this class's flag.
 */
package app.drink.chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.prinotec.waterpal.main.history.view.chart.WeekMonthLineChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedDataRenderer extends CombinedChartRenderer {

  /**
   * Read only when createRenderers builds the line renderer, so changing it affects only renderers
   * built by a later call.
   */
  public boolean enableLineRenderer;

  public CombinedDataRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, boolean enableLineRenderer) {
    super(chart, animator, viewPortHandler);
    this.enableLineRenderer = enableLineRenderer;
  }

  @Override
  public void createRenderers() {

    // Clearing first keeps repeated calls from stacking duplicate renderers for the same data.
    mRenderers.clear();

    CombinedChart chart = (CombinedChart) mChart.get();

    // The chart is held through a reference that can come back null; in that case the renderer
    // list stays empty.
    if (chart == null)
      return;

    CombinedChart.DrawOrder[] orders = chart.getDrawOrder();

    for (CombinedChart.DrawOrder order : orders) {

      // Renderers are added in draw-order sequence, so types later in the order paint over earlier
      // ones.
      switch (order) {
        case BAR:
          if (chart.getBarData() != null)
            mRenderers.add(new RoundedBarRenderer(chart, mAnimator, mViewPortHandler));
          break;
        case BUBBLE:
          if (chart.getBubbleData() != null)
            mRenderers.add(new BubbleChartRenderer(chart, mAnimator, mViewPortHandler));
          break;
        case LINE:
          if (chart.getLineData() != null)
            mRenderers.add(new WeekMonthLineChartRenderer(chart, mAnimator, mViewPortHandler, enableLineRenderer));
          break;
        case CANDLE:
          if (chart.getCandleData() != null)
            mRenderers.add(new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler));
          break;
        case SCATTER:
          if (chart.getScatterData() != null)
            mRenderers.add(new ScatterChartRenderer(chart, mAnimator, mViewPortHandler));
          break;
      }
    }
  }
}
