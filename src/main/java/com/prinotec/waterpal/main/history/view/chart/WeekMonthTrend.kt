package com.prinotec.waterpal.main.history.view.chart

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.prinotec.waterpal.R

/** Sets up the week and month trends' chart: no zoom or right axis, volumes from 0, the given x labels. */
internal fun WeekMonthBarChart.setUpTrend(volumeAxisRenderer: Boolean, formatter: IAxisValueFormatter, listener: OnChartValueSelectedListener) {
    setWeekMonthAxisLeftRenderer(volumeAxisRenderer)
    description = null
    axisRight.isEnabled = false
    axisLeft.axisMinimum = 0f
    xAxis.valueFormatter = formatter
    setScaleEnabled(false)
    setOnChartValueSelectedListener(listener)
}

/** Shows one bar per day from [dayVolumes] (refilling [barEntries], which the selection listener reads) and [lineValue] as a line. */
internal fun WeekMonthBarChart.showDayVolumes(dayVolumes: FloatArray, lineValue: Float, barEntries: ArrayList<BarEntry>) {
    barEntries.clear()
    for (i in dayVolumes.indices) barEntries.add(BarEntry(i.toFloat(), floatArrayOf(dayVolumes[i])))
    val barDataSet = BarDataSet(barEntries, "").apply {
        color = context.resources.getColor(R.color.drink_report_highlight_blue)
        setDrawValues(false)
    }
    val lineDataSet = LineDataSet(dayVolumes.indices.map { Entry(it.toFloat(), lineValue) }, "").apply {
        color = context.resources.getColor(R.color.drink_report_chart_line_color)
        setDrawCircles(false)
        setDrawValues(false)
        isHighlightEnabled = false
    }
    data = CombinedData().apply {
        setData(BarData(barDataSet).apply { barWidth = 0.5f })
        setData(LineData(lineDataSet))
    }
    xAxis.axisMinimum = -0.5f
    xAxis.axisMaximum = dayVolumes.size - 0.5f
    highlightValues(null)
    invalidate()
}
