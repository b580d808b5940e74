package app.chart.render

import android.graphics.Canvas

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.renderer.LegendRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

// 숨기기 위한 사용자 정의 렌더러
class BlankLegendRenderer(viewPortHandler: ViewPortHandler, legend: Legend) :
    LegendRenderer(viewPortHandler, legend) {

    /**
     * Draws nothing, so the legend stays hidden while the chart keeps its layout.
     */
    override fun renderLegend(c: Canvas) {
        // 아무 동작도 하지 않음
    }
}
