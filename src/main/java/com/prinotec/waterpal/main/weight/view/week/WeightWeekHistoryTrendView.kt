/*
 * Renders a weekly weight-history chart plus a list and min/max/average labels for one selected
 * week, built from a flat list of weight records. setWeightRecords stores the records and, while
 * the view is visible, calls redrawChart. redrawChart groups records by Monday-based week into one
 * averaged chart point per week, sets the Y range around those points and the target weight, then
 * calls updateWeekList to refill the list and labels for weekStartMillis. The week count and the
 * current week's x position are recomputed from allRecords on every access, and the viewport
 * scrolling in redrawChart, scrollToLatestWeek and backToToday depends on the viewportAdjusted
 * flag.
 */
package com.prinotec.waterpal.main.weight.view.week

import android.content.Context
import android.graphics.Matrix
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity
import app.chart.render.CustomXAxisRenderer as WeightLineChartXAxisRenderer
import app.chart.render.CustomYAxisRenderer as WeightLineChartYAxisRenderer
import app.weight.history.week.*

import com.prinotec.waterpal.common.utils.MathUtils
import app.ui.ItemClickListener
import app.drink.store.UnitFormat
import app.drink.store.UserProfile
import app.weight.dao.WeightRecord
import app.base.AppContextHolder
import app.util.DateUtils
import app.util.DisplayUtils

import kotlinx.android.synthetic.main.layout_weight_week_trend_view.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class WeightWeekHistoryTrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Records of the selected week, newest first; it is the adapter's backing list and is rebuilt
     * only by updateWeekList.
     */
    internal val thisWeekRecords = mutableListOf<WeightRecord>()
    /**
     * Treated as oldest-first throughout: index 0 sets the earliest chart week and the last
     * element is taken as the latest record.
     */
    internal val allRecords = mutableListOf<WeightRecord>()
    /**
     * Start of the week whose records fill the list and labels; the chart code compares it against
     * each week's start to find the selected week.
     */
    var weekStartMillis = DateUtils.getWeekStartTime(System.currentTimeMillis())
    private val chartEntries = mutableListOf<Entry>()
    private var maxWeight = 0f
    private var minWeight = 0f
    /**
     * Stays false until scrollToLatestWeek runs once; until then redrawChart resets the viewport
     * offsets and scrolls to the newest weeks itself.
     */
    private var viewportAdjusted = false
    var activity: MainActivity? = null

    init {
        View.inflate(context, R.layout.layout_weight_week_trend_view, this)

        // Only the left axis is configured: it draws grid lines but no labels or axis line, so the
        // Y scale is shown only by the grid and the target line.
        weightHistoryChart.getAxisRight().setEnabled(false)
        with(weightHistoryChart.getAxisLeft()) {
            removeAllLimitLines()
            setDrawAxisLine(false)
            setDrawLabels(false) // 设置是否要标签或数值
            setDrawGridLines(true) // 设置是否要网格线

            gridColor = AppContextHolder.getContext().resources.getColor(R.color.grid_line_stroke)
            gridLineWidth = 1f
            typeface = ResourcesCompat.getFont(getContext(), R.font.mplus_2p_regular)!!
        }
        with(weightHistoryChart.getXAxis()) {
            setDrawGridLines(true) // 设置是否要网格
            setGridLineWidth(0.33f)
            setDrawAxisLine(false) // 表示不画X 轴线
            setTextSize(10f)
            setAxisLineColor(AppContextHolder.getContext().resources.getColor(R.color.grid_line_color))
            setAxisLineWidth(0.33f)
            textColor = AppContextHolder.getContext().resources.getColor(R.color.robot_text_color_secondary)
            typeface = ResourcesCompat.getFont(getContext(), R.font.mplus_2p_regular)!!

            setDrawGridLines(true)
            // Dash and gap lengths are multiplied by the display density so the dashes keep the
            // same physical size on every screen.
            enableGridDashedLine(
                1.33f * AppContextHolder.getContext().resources.displayMetrics.density,
                2.66f * AppContextHolder.getContext().resources.displayMetrics.density,
                0f
            )
            gridColor = AppContextHolder.getContext().resources.getColor(R.color.grid_line_stroke)
            position = XAxis.XAxisPosition.BOTTOM
            isEnabled = true
            // The formatter receives this view, so the X labels can read the view's own state when
            // they are drawn.
            valueFormatter = WeekAxisValueFormatter(this@WeightWeekHistoryTrendView)
        }
        // Hands the rounded target weight to the Y-axis renderer once, at construction; a later
        // change to UserProfile.targetWeight does not reach this field.
        weightHistoryChart.weightLineChartYAxisRenderer.topEntry = transformedUserTargetWeight

        weightHistoryChart.description = null

        // Scaling and Y dragging are off, so the user can only drag sideways across weeks; the
        // zoom level is set in code through viewport matrices.
        weightHistoryChart.setScaleXEnabled(false)
        weightHistoryChart.setScaleYEnabled(false)
        weightHistoryChart.setDragXEnabled(true)
        weightHistoryChart.setDragYEnabled(false)
        weightHistoryChart.setPinchZoom(false)
        weightHistoryChart.setDoubleTapToZoomEnabled(false)

        with(weightHistoryChart) {
            isHighlightPerTapEnabled = true
            setDrawMarkers(false)
            setOnChartValueSelectedListener(WeekChartValueSelectedListener(this@WeightWeekHistoryTrendView))
            setOnChartGestureListener(WeekChartGestureListener())
        }

        weightRecordsRecyclerView.isNestedScrollingEnabled = false
        weightRecordsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        weightRecordsRecyclerView.adapter = WeekAdapter().apply {
            listener = WeekRecordClickListener(this@WeightWeekHistoryTrendView)
        }

        // The back-to-today control gets a listener built around this view.
        backTodayLayout.setOnClickListener(WeekRefreshClickListener(this))
    }

    /**
     * Target weight rounded to one decimal, so it can be compared with the rounded weekly
     * averages.
     */
    private val transformedUserTargetWeight: Float
        get() = MathUtils.roundToOneDecimal(UserProfile.targetWeight)


    /**
     * The first call initialises highlightIndex to the current week's x index; every call moves
     * fadeStartIndex to that index. A later highlightIndex is set only by backToToday or by code
     * elsewhere.
     */
    fun redrawChart() {
        if ((weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).fadeStartIndex < 0) {
            (weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).highlightIndex = todayIndex.toFloat()
        }
        (weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).fadeStartIndex = todayIndex.toFloat()

        // Number of weeks from the first record's week to the current week, inclusive; it drives
        // the viewport scale later in this method.
        val weekCount = displayedWeightRecordDataSize

        // With no history, the profile weight stands in as the last weight, and the later isEmpty
        // branch shows it.
        val lastWeight =
            if (allRecords.isEmpty()) UserProfile.weight.toFloat() else allRecords[allRecords.size - 1].weight
        if (allRecords.size > 1) {
            val previousWeight = allRecords[allRecords.size - 2].weight
        }

        // Entries are rebuilt from scratch on every redraw, so the chart never keeps points from
        // an earlier record list.
        chartEntries.clear()

        // With no records no points are added, and all three labels show the profile weight.
        if (allRecords.isEmpty()) {
            val defWeight = UserProfile.weight.toFloat()
            lowWeightTextView.text =
                formatWeightText(defWeight, context.getString(R.string.kg))
            highWeightTextView.text =
                formatWeightText(defWeight, context.getString(R.string.kg))
            averageWeightTextView.text =
                formatWeightText(defWeight, context.getString(R.string.kg))
        } else {
            // At least seven x slots are walked, so a short history still fills a seven-week view.
            var weekCountTmp = displayedWeightRecordDataSize
            if (weekCountTmp < 7) {
                weekCountTmp = 7
            }
            val currentCalendar = Calendar.getInstance()
            currentCalendar.firstDayOfWeek = Calendar.MONDAY
            currentCalendar.setTimeInMillis(DateUtils.getWeekStartTime(System.currentTimeMillis()))
            // With fewer than four weeks of data, the walk starts 4 - weekCount weeks after the
            // current week. Example: weekCount 1 makes slot 7 three weeks ahead, so the current
            // week lands on x = 4 and the slots to its right stay empty.
            if (weekCount < 4) {
                currentCalendar.add(Calendar.WEEK_OF_YEAR, 4 - weekCount)
            }

            val historyCalendar = Calendar.getInstance()
            historyCalendar.firstDayOfWeek = Calendar.MONDAY
            if (allRecords.isNotEmpty()) {
                historyCalendar.setTimeInMillis(allRecords.last().recordTime)
                // Seeded one day before the latest record, so the first record scanned can never
                // look like a same-day duplicate.
                historyCalendar.add(Calendar.DATE, -1)
            }
            val records = mutableListOf<WeightRecord>()

            // Walks x slots from right to left; slot i is plotted at x = i + 1 and covers the week
            // currentCalendar points to, which moves back one week per step.
            var i = weekCountTmp - 1
            while (i >= 0) {
                records.clear()

                // Scans newest to oldest and keeps one record per day. A record on the same day as
                // the previously kept one is skipped, so each day keeps its latest entry.
                for (j in allRecords.size - 1 downTo 0) {
                    if (DateUtils.isSameWeek(
                            currentCalendar.getTimeInMillis(),
                            allRecords[j].recordTime
                        )
                    ) {
                        if (!DateUtils.isSameDay(allRecords[j].recordTime, historyCalendar.timeInMillis)) {
                            historyCalendar.timeInMillis = allRecords[j].recordTime
                            records.add(allRecords[j])
                        }
                    }
                }
                var avg = 0f
                var min = Float.MAX_VALUE
                var max = 0f
                for (record in records) {
                    if (record.weight < min) {
                        min = record.weight
                    }
                    if (record.weight > max) {
                        max = record.weight
                    }
                    avg += record.weight
                }
                // An empty week leaves avg at 0, min at Float.MAX_VALUE and max at 0; the avg > 0
                // test below then adds no point for that slot.
                if (records.size > 0) {
                    avg /= records.size
                    avg = MathUtils.roundToOneDecimal(avg)
                }
                min = MathUtils.roundToOneDecimal(min)
                max = MathUtils.roundToOneDecimal(max)

                // 当前选中的周
                if (DateUtils.isSameWeek(
                        currentCalendar.getTimeInMillis(),
                        weekStartMillis
                    )
                ) {
                    lowWeightTextView.text =
                        formatWeightText(min, context.getString(R.string.kg))
                    highWeightTextView.text =
                        formatWeightText(max, context.getString(R.string.kg))
                    averageWeightTextView.text =
                        formatWeightText(avg, context.getString(R.string.kg))
                }
                if (avg > 0f) {
                    chartEntries.add(Entry((i + 1).toFloat(), avg))
                }

                currentCalendar.add(Calendar.WEEK_OF_YEAR, -1)

                i--
            }
            // Slots are produced right to left, so sorting by x puts the entries in the ascending
            // order the line data set needs.
            Collections.sort(chartEntries, WeekEntryXComparator)
        }

        // Zero marks "not yet seeded": the first entry sets both bounds. This works because only
        // positive averages become entries.
        maxWeight = 0f
        minWeight = 0f
        for (entry in chartEntries) {
            if (maxWeight == 0f && minWeight == 0f) {
                maxWeight = entry.y
                minWeight = entry.y
            } else {
                if (minWeight > entry.y) {
                    minWeight = entry.y
                }
                if (maxWeight < entry.y) {
                    maxWeight = entry.y
                }
            }
        }

        val minTarget: Float
        val maxTarget: Float
        val target = transformedUserTargetWeight
        // The display range always includes the target weight. With no entries both ends equal the
        // target, so the equal-range branch below is taken.
        val minDisplayWeight =
            if (minWeight == 0f) target else min(
                MathUtils.roundToOneDecimal(minWeight),
                target
            )
        val maxDisplayWeight =
            if (maxWeight == 0f) target else max(
                MathUtils.roundToOneDecimal(maxWeight),
                target
            )
        // Equality is tested in display units. If both ends show the same value, the axis gets a
        // fixed ±10 margin so the range is never zero.
        if (UnitFormat.toDisplayWeight(minDisplayWeight) == UnitFormat.toDisplayWeight(maxDisplayWeight)) {
            minTarget = minDisplayWeight - 10f
            maxTarget = maxDisplayWeight + 10f
            (weightHistoryChart.rendererLeftYAxis as WeightLineChartYAxisRenderer).minOffset =
                target - minTarget
            weightHistoryChart.getAxisLeft().axisMinimum = minTarget
            weightHistoryChart.getAxisLeft().axisMaximum = maxTarget
            weightHistoryChart.postInvalidate()
        } else {
            // The data span fills 55% of the axis, with 20% below and 25% above. Example: min 60,
            // max 65 gives offset ≈ 9.09, so the axis runs from ≈ 58.18 to ≈ 67.27.
            val offset = (maxDisplayWeight - minDisplayWeight) / 0.55f
            minTarget = minDisplayWeight - 0.2f * offset
            maxTarget = maxDisplayWeight + 0.25f * offset
            (weightHistoryChart.rendererLeftYAxis as WeightLineChartYAxisRenderer).minOffset =
                target - minTarget
            weightHistoryChart.getAxisLeft().axisMinimum = minTarget
            weightHistoryChart.getAxisLeft().axisMaximum = maxTarget
            weightHistoryChart.postInvalidate()
        }

        val targetCount = displayedWeightRecordDataSize
        // One more X entry than there are weeks, matching the target line's span from 0.5 to
        // weekCount + 0.5.
        weightHistoryChart.getXAxis().mEntryCount = targetCount + 1

        val targetWeight = transformedUserTargetWeight
        // target line data set
        val targetValues = mutableListOf<Entry>()
        // Points at 0.5 and targetCount + 0.5 carry the target line half a slot past the first and
        // last week.
        targetValues.add(Entry(0.5f, targetWeight))
        for (i in 0 until targetCount) {
            targetValues.add(Entry((i + 1).toFloat(), targetWeight))
        }
        targetValues.add(Entry(targetCount + 0.5f, targetWeight))
        val targetDataSet =
            LineDataSet(targetValues, "")

        // 一些配置
        val dataSet =
            LineDataSet(chartEntries, "")
        dataSet.setDrawIcons(false)
        dataSet.color = AppContextHolder.getContext().resources.getColor(R.color.colorPrimary)
        dataSet.setDrawFilled(false)
        dataSet.setDrawCircles(true)
        dataSet.setDrawCircleHole(true)
        dataSet.circleRadius = 3.5f
        dataSet.circleHoleRadius = 1.5f
        dataSet.setCircleColorHole(AppContextHolder.getContext().resources.getColor(R.color.white))
        dataSet.setCircleColor(AppContextHolder.getContext().resources.getColor(R.color.colorPrimary))
        // 显示线上文字
        dataSet.setDrawValues(true)
        dataSet.valueTextSize = 11f
        dataSet.lineWidth = 1f
        // Each point shows its average as a value label formatted by WeekValueFormatter.
        dataSet.valueFormatter = WeekValueFormatter
        dataSet.setValueTypeface(ResourcesCompat.getFont(getContext(), R.font.mplus_2p_regular)!!)
        dataSet.valueTextColor = resources.getColor(R.color.colorPrimary)
        // Colour 0 is fully transparent, so tapping a point draws no visible highlight line.
        dataSet.highLightColor = 0

        targetDataSet.setDrawIcons(false)
        targetDataSet.setDrawFilled(false)
        targetDataSet.setDrawCircles(false)
        targetDataSet.setDrawValues(false)
        // The target line has colour 0, which is fully transparent. It still adds its x range to
        // the chart data without drawing a visible line.
        targetDataSet.color = 0
        targetDataSet.lineWidth = 1f
        targetDataSet.isHighlightEnabled = false

        // If the chart already holds data it is cleared before the new LineData is set. An empty
        // weekly data set is left out, so only the target line remains.
        if (weightHistoryChart.getData() != null && weightHistoryChart.getData().getDataSetCount() > 0) {
            weightHistoryChart.clear()
            val dataSets: MutableList<ILineDataSet> = mutableListOf()
            if (dataSet.entryCount > 0) dataSets.add(dataSet)
            dataSets.add(targetDataSet)
            val data = LineData(dataSets)
            weightHistoryChart.setData(data)
            weightHistoryChart.postInvalidate()
        } else {
            val dataSets: MutableList<ILineDataSet> = mutableListOf()
            if (dataSet.entryCount > 0) dataSets.add(dataSet)
            dataSets.add(targetDataSet)
            val data = LineData(dataSets)
            weightHistoryChart.setData(data)
        }
        // Refreshes the list and the three labels for weekStartMillis after the chart is rebuilt.
        updateWeekList()

        // 去掉说明文字和小圆圈占用的 viewport 边距
        if (!viewportAdjusted) {
            // Before the first scroll, the viewport offsets are zeroed except for 32dp at the
            // bottom, which is kept for the X labels.
            weightHistoryChart.setViewPortOffsets(0f, 0f, 0f, DisplayUtils.dpToPx(context, 32f))
            // Beyond seven weeks, scaling X by weekCount / 7 leaves seven weeks visible. A
            // translation of minus chartWidth × weekCount pushes the view toward the newest weeks.
            if (weekCount > 7) {
                val m = Matrix()
                m.postScale(displayedWeightRecordDataSize.toFloat() / 7f, 1f)
                m.postTranslate(-weightHistoryChart.viewPortHandler.getChartWidth() * weekCount, 0f)
                weightHistoryChart.viewPortHandler.refresh(m, weightHistoryChart, true)
            }
        } else {
            // Once the viewport has been adjusted, the current transX is reused, so a redraw keeps
            // the user's scroll position and only updates the scale.
            if (weekCount > 7) {
                val m = Matrix()
                m.postScale(displayedWeightRecordDataSize.toFloat() / 7f, 1f)
                m.postTranslate(weightHistoryChart.viewPortHandler.transX, 0f)
                weightHistoryChart.viewPortHandler.refresh(m, weightHistoryChart, true)
            }
        }
    }

    /**
     * Week count from the first record's week to the current week, inclusive. Example: week starts
     * 14 days apart give 14 / 7 + 1 = 3. Empty history counts as one week.
     */
    val displayedWeightRecordDataSize: Int
        get() {
            val dataSize =
                if (allRecords.isEmpty()) 1 else (DateUtils.getDaysBetween(
                    DateUtils.getWeekStartTime(allRecords[0].recordTime),
                    DateUtils.getWeekStartTime(System.currentTimeMillis())
                )) / 7 + 1
            return max(dataSize, 1)
        }

    /**
     * The list is copied, so later changes to the caller's list do not affect the chart. While the
     * view is not visible, the redraw is skipped until something else calls redrawChart.
     */
    fun setWeightRecords(weightRecords: List<WeightRecord>) {
        allRecords.clear()
        allRecords.addAll(weightRecords)
        if (visibility == View.VISIBLE) {
            redrawChart()
        }
    }

    // 当前周在 x 轴上的下标
    private val todayIndex: Int
        get() {
            // Repeats redrawChart's slot layout: at least seven slots, shifted forward when there
            // are fewer than four weeks. Unlike redrawChart, this calendar starts from the current
            // time rather than the week start.
            val dataSize = displayedWeightRecordDataSize
            var weekCount = dataSize
            if (weekCount < 7) {
                weekCount = 7
            }
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            // Defaults to 4 when no slot week contains a record, for example with empty history,
            // so the getter then returns 3.
            var todayIndex = 4
            if (dataSize < 4) {
                calendar.add(Calendar.WEEK_OF_YEAR, 4 - dataSize)
            }

            // The inner loop stops at a slot's first matching record, but the outer loop keeps
            // going, so the leftmost week with data sets the result. Its x (i + 1) plus the week
            // gap up to the current week gives the current week's x.
            for (i in weekCount - 1 downTo 0) {
                for (w in allRecords.indices.reversed()) {
                    if (DateUtils.isSameWeek(
                            calendar.getTimeInMillis(),
                            allRecords[w].recordTime
                        )
                    ) {
                        todayIndex = DateUtils.getDaysBetween(
                            DateUtils.getWeekStartTime(calendar.getTimeInMillis()),
                            DateUtils.getWeekStartTime(System.currentTimeMillis())
                        ) / 7 + (i + 1)
                        break
                    }
                }

                calendar.add(Calendar.WEEK_OF_YEAR, -1)
            }
            // Returns the current week's x minus one, for example 3 when the current week sits at
            // x = 4.
            return todayIndex - 1
        }

    /**
     * Runs only once: it scales the X axis to show seven weeks and scrolls toward the newest
     * weeks, then sets viewportAdjusted so redrawChart keeps the user's scroll afterwards.
     */
    fun scrollToLatestWeek() {
        if (!viewportAdjusted) {
            viewportAdjusted = true
            val m = Matrix()
            m.postScale(displayedWeightRecordDataSize.toFloat() / 7f, 1f)
            m.postTranslate(
                -weightHistoryChart.viewPortHandler.chartWidth * displayedWeightRecordDataSize,
                0f
            )
            weightHistoryChart.viewPortHandler.refresh(m, weightHistoryChart, true)
        }
    }

    /**
     * Stops any drag fling first, so leftover momentum does not move the chart after the jump. It
     * then marks the current week on the X axis, selects it and redraws.
     */
    fun backToToday() {
        (weightHistoryChart.onTouchListener as BarLineChartTouchListener).stopDeceleration()
        // Captured before the redraw and used for the scroll distance afterwards.
        val originWeekCount = displayedWeightRecordDataSize

        (weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).fadeStartIndex = todayIndex.toFloat()
        (weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).highlightIndex = todayIndex.toFloat()
        weekStartMillis = DateUtils.getWeekStartTime(System.currentTimeMillis())
        redrawChart()
        // The redraw kept the old transX, so for histories longer than seven weeks the viewport is
        // moved back toward the newest weeks here.
        if (originWeekCount > 7) {
            val m = Matrix()
            m.postScale(displayedWeightRecordDataSize.toFloat() / 7f, 1f)
            m.postTranslate(
                -weightHistoryChart.viewPortHandler.chartWidth * originWeekCount,
                0f
            )
            weightHistoryChart.viewPortHandler.refresh(m, weightHistoryChart, true)
        }
    }

    /**
     * Draws the unit smaller (12sp) than the number. Example: 62.5 and "kg" give "62.5kg", with
     * the span covering characters 4 to 6. If the unit is not found, the text stays unstyled.
     */
    fun formatWeightText(weight: Float, unit: String): SpannableString {
        val str = "${MathUtils.roundToOneDecimal(weight)}$unit"
        val spannableString = SpannableString(str)
        val startIndex = str.indexOf(unit)
        if (startIndex >= 0) {
            spannableString.setSpan(
                AbsoluteSizeSpan(DisplayUtils.spToPx(context, 12f).toInt()),
                startIndex,
                startIndex + unit.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    fun updateWeekList() {
        // Collects copies of the selected week's records, then reverses them. Because allRecords
        // is oldest-first, the list shows the newest record first.
        thisWeekRecords.clear()

        for (record in allRecords) {
            if (DateUtils.isSameWeek(
                    record.recordTime,
                    weekStartMillis
                )
            ) {
                thisWeekRecords.add(
                    WeightRecord(
                        record.recordTime,
                        record.weight
                    )
                )
            }
        }

        thisWeekRecords.reverse()

        run {
            val dateFormatHeader = SimpleDateFormat("yyyy 年 M 月 dd 日", Locale.CHINESE)
            val dateBuilder = StringBuilder(dateFormatHeader.format(Date(weekStartMillis)))

            val dateFormat = SimpleDateFormat("M 月 dd 日", Locale.CHINESE)
            val currentCal = Calendar.getInstance()
            currentCal.firstDayOfWeek = Calendar.MONDAY
            currentCal.setTimeInMillis(weekStartMillis)
            // The week's end date is its start plus six days; the same calendar feeds both the
            // header and the title range.
            currentCal.add(Calendar.DATE, 6)
            dateBuilder.append(" 至 ").append(dateFormat.format(Date(currentCal.getTimeInMillis())))
            dateTextView.text = dateBuilder

            val dateFormat2 = SimpleDateFormat("M/dd", Locale.CHINESE)
            val strBuilder = context.getString(R.string.weekly_avg)
                .toString() + " " + dateFormat2.format(Date(weekStartMillis)) + " - " + dateFormat2.format(
                Date(currentCal.getTimeInMillis())
            )
            weightRecordTitle.text = strBuilder
        }

        // An empty week shows the first-weight prompt, and all three labels show the profile
        // weight.
        if (thisWeekRecords.isEmpty()) {
            thisWeekFirstWeightLayout.visibility = View.VISIBLE

            // 没有数据
            DateUtils.getWeekNumber(
                weekStartMillis
            )

            weightRecordsDescTextView.text = context.getString(R.string.after_weight)

            val defaultWeight = UserProfile.weight.toFloat()
            lowWeightTextView.text =
                formatWeightText(defaultWeight, context.getString(R.string.kg))
            highWeightTextView.text =
                formatWeightText(defaultWeight, context.getString(R.string.kg))
            averageWeightTextView.text =
                formatWeightText(defaultWeight, context.getString(R.string.kg))
        } else {
            thisWeekFirstWeightLayout.visibility = View.GONE

            var avg = 0f
            var min = Float.MAX_VALUE
            var max = 0f
            var count = 0

            val calendarTmp = Calendar.getInstance()
            calendarTmp.setFirstDayOfWeek(Calendar.MONDAY)
            // Seeded one day before the week's oldest record, so that record can never match as a
            // same-day duplicate.
            if (thisWeekRecords.isNotEmpty()) {
                calendarTmp.setTimeInMillis(thisWeekRecords[thisWeekRecords.size - 1].recordTime)
                calendarTmp.add(Calendar.DATE, -1)
            }

            // Walks newest to oldest and counts one record per day, the latest. The list still
            // shows every record of the day, but the labels use only these.
            for (i in thisWeekRecords.indices) {
                val weight = thisWeekRecords[i]
                if (DateUtils.isSameDay(
                        weight.recordTime,
                        calendarTmp.getTimeInMillis()
                    )
                ) {
                    continue
                }
                calendarTmp.setTimeInMillis(weight.recordTime)
                if (weight.weight < min) {
                    min = weight.weight
                }
                if (weight.weight > max) {
                    max = weight.weight
                }
                avg += weight.weight
                count += 1
            }
            if (count > 0) {
                avg /= count
                avg = MathUtils.roundToOneDecimal(avg)
            }
            // Each rounded value shows with the kg unit string. The list rows, by contrast, go
            // through UnitFormat's display conversion and unit label.
            min = MathUtils.roundToOneDecimal(min)
            max = MathUtils.roundToOneDecimal(max)

            lowWeightTextView.text =
                formatWeightText(min, context.getString(R.string.kg))
            highWeightTextView.text =
                formatWeightText(max, context.getString(R.string.kg))
            averageWeightTextView.text =
                formatWeightText(avg, context.getString(R.string.kg))
        }
        // A full refresh; the adapter reads thisWeekRecords directly, so the list changes only
        // after this call.
        weightRecordsRecyclerView.getAdapter()?.notifyDataSetChanged()
    }

    /**
     * Inner adapter over thisWeekRecords. Clicks report the row's layout position to the listener
     * set in init.
     */
    private inner class WeekAdapter : RecyclerView.Adapter<ViewHolder>() {
        var listener: ItemClickListener? = null

        inner class WeekViewHolder(itemView: View) : ViewHolder(itemView),
            View.OnClickListener {
            var timeText: TextView
            var dateText: TextView
            var weightText: TextView

            override fun onClick(v: View) {
                // A row being laid out or removed has no position; the click is then dropped, and
                // also when no listener is set.
                if (getLayoutPosition() != RecyclerView.NO_POSITION && listener != null) {
                    listener!!.onItemClick(itemView, getLayoutPosition())
                }
            }

            init {
                timeText = itemView.findViewById(R.id.weightRecordTimeTextView)!!
                dateText = itemView.findViewById(R.id.weightRecordDateTextView)!!
                weightText = itemView.findViewById(R.id.weightTextView)!!
                // Clicks are taken on the contentView child, not on the whole item view.
                itemView.findViewById<RelativeLayout>(R.id.contentView)!!.setOnClickListener(this)
            }
        }

        override fun getItemCount(): Int {
            return thisWeekRecords.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view =
                LayoutInflater.from(getContext())
                    .inflate(R.layout.item_weight_week_trend_view, parent, false)
            return WeekViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val viewHolder = holder as WeekViewHolder
            val item = thisWeekRecords[position]

            // A 24-hour time gets a larger text size (23 against 18) than a time shown with an
            // AM/PM marker.
            if (DateFormat.is24HourFormat(getContext())) {
                viewHolder.timeText.setTextSize(23f)
            } else {
                viewHolder.timeText.setTextSize(18f)
            }

            val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
            viewHolder.dateText.setText(dateFormat.format(Date(item.recordTime)))
            viewHolder.timeText.text =
                DateUtils.formatTime(item.recordTime, Locale.CHINESE)
            // The weight is converted to the user's display unit before formatting, and the unit
            // label is shrunk by formatWeightText.
            viewHolder.weightText.text =
                formatWeightText(
                    UnitFormat.toDisplayWeight(item.weight),
                    UnitFormat.getWeightUnitLabel(getContext())
                )
        }
    }
}
