/*
 * A FrameLayout that shows a horizontally scrollable chart of daily weights and, below it, a list
 * of the records for one selected day. setWeightRecords copies the records and, when the view is
 * visible, calls updateChart. updateChart maps each calendar day onto an x slot, fits the y range
 * around the shown weights and the user's target, and builds the chart data. It then refreshes the
 * day list through refreshTodayRecords and positions the viewport. The code treats
 * weightRecords[0] as the earliest record, and selectedTime picks the day that the list shows. The
 * listener and formatter classes from app.weight.history.day receive this view as their host.
 */
package com.prinotec.waterpal.main.weight.view.day

import android.content.Context
import android.graphics.Matrix
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.weight.view.charts.WeightLineChart
import app.chart.render.CustomXAxisRenderer as WeightLineChartXAxisRenderer
import app.chart.render.CustomYAxisRenderer as WeightLineChartYAxisRenderer
import app.weight.history.day.*

import com.prinotec.waterpal.common.utils.MathUtils
import app.drink.store.UnitFormat
import app.drink.store.UserProfile
import app.weight.dao.WeightRecord
import app.ui.ItemClickListener
import app.base.AppContextHolder
import app.util.DateUtils
import app.util.DisplayUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class WeightDayHistoryTrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * The layout must be inflated first, because every view property below is a findViewById
     * getter. Properties declared after this block are not yet initialized while it runs, so
     * nothing here may read weightRecords or chartEntries.
     */
    init {
        inflate(context, 2131558603, this)

        // Only the left axis is used, and only for its grid lines; its labels and axis line are
        // hidden.
        weightHistoryChart.axisRight.run {
            isEnabled = false
        }

        weightHistoryChart.axisLeft.run {
            removeAllLimitLines()
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(true)
            gridColor = AppContextHolder.get().resources.getColor(2131099960)
            gridLineWidth = 1f
            typeface = ResourcesCompat.getFont(context, 2131296256)!!
        }

        weightHistoryChart.xAxis.run {
            setDrawGridLines(true)
            gridLineWidth = 0.33f
            setDrawAxisLine(false)
            textSize = 10f
            axisLineColor = AppContextHolder.get().resources.getColor(2131099958)
            axisLineWidth = 0.33f
            textColor = AppContextHolder.get().resources.getColor(2131100049)
            typeface = ResourcesCompat.getFont(context, 2131296256)!!
            setDrawGridLines(true)
            // Dash and gap lengths are multiplied by the screen density, so the dashes stay 1.33
            // dp long with 2.66 dp gaps on every screen.
            enableGridDashedLine(AppContextHolder.get().resources.displayMetrics.density * 1.33f, AppContextHolder.get().resources.displayMetrics.density * 2.66f, 0f)
            gridColor = AppContextHolder.get().resources.getColor(2131099960)
            position = XAxis.XAxisPosition.BOTTOM
            isEnabled = true
            weightHistoryChart.xAxis.valueFormatter = DayAxisValueFormatter(this@WeightDayHistoryTrendView)
        }

        // Passes the target weight, in display units and rounded to one decimal, to the custom Y
        // renderer. This runs once, when the view is constructed.
        weightHistoryChart.weightLineChartYAxisRenderer.topEntry = getTransformedUserTargetWeight()

        // Scaling is turned off and only horizontal dragging is allowed. The x zoom therefore
        // comes only from the matrices that updateChart, scrollToToday and resetViewport pass to
        // the viewport handler. Taps still highlight points for the value-selected listener.
        weightHistoryChart.run {
            description = null
            setScaleXEnabled(false)
            setScaleYEnabled(false)
            setDragXEnabled(true)
            setDragYEnabled(false)
            setPinchZoom(false)
            isDoubleTapToZoomEnabled = false
            isHighlightPerTapEnabled = true
            setDrawMarkers(false)
            setOnChartValueSelectedListener(DayChartValueSelectedListener(this@WeightDayHistoryTrendView))

            setOnChartGestureListener(DayChartGestureListener())
        }

        // Nested scrolling is disabled so that the list scrolls together with its parent instead
        // of on its own.
        weightRecordsRecyclerView.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = RecordAdapter().also {
                it.listener = DayRecordClickListener(this@WeightDayHistoryTrendView)
            }
        }

        // Tapping this layout hands control to DayRefreshClickListener, which receives this view.
        backTodayLayout.run {
            setOnClickListener(DayRefreshClickListener(this@WeightDayHistoryTrendView))
        }
    }

    var activity: MainActivity? = null

    /**
     * These hold the lowest and highest weight among the shown days, in stored units; updateChart
     * converts them with UnitFormat before use. A value of zero is treated as "not yet set".
     */
    private var maxWeight = 0f
    private var minWeight = 0f

    /**
     * Stays false until resetViewport first runs. updateChart then stops jumping to the newest
     * days and keeps the current horizontal translation instead.
     */
    private var isZoomed = false

    /**
     * Holds copies of the records that fall on the selectedTime day, sorted. This list is the only
     * data source for RecordAdapter.
     */
    internal val todayRecords: MutableList<WeightRecord> = mutableListOf()
    val weightRecords: MutableList<WeightRecord> = mutableListOf()
    /**
     * Holds one entry per day that has a record, with x set to that day's slot number. The list is
     * rebuilt on every updateChart call.
     */
    private val chartEntries: MutableList<Entry> = mutableListOf()

    /**
     * The day whose records are listed below the chart. It starts at the moment of construction
     * and is reset to now by scrollToToday.
     */
    internal var selectedTime = System.currentTimeMillis()

    // Views of the inflated layout
    private val weightHistoryChart: WeightLineChart
        get() = findViewById(R.id.weightHistoryChart)!!
    /**
     * Like the other view getters, every access runs findViewById again and throws if the id is
     * missing from the inflated layout.
     */
    private val weightRecordsRecyclerView: RecyclerView
        get() = findViewById(R.id.weightRecordsRecyclerView)!!
    private val backTodayLayout: LinearLayout
        get() = findViewById(R.id.backTodayLayout)!!
    private val dateTextView: TextView
        get() = findViewById(R.id.dateTextView)!!
    private val todayFirstWeightLayout: LinearLayout
        get() = findViewById(R.id.todayFirstWeightLayout)!!
    private val weightRecordsDescTextView: TextView
        get() = findViewById(R.id.weightRecordsDescTextView)!!

    /**
     * Uses the same slot scheme as the entry loop in updateChart. Starting from today, shifted
     * forward by 4 - dataSize days when fewer than 4 days exist, it walks back over xDataSize
     * slots, at least 7. Each slot whose day has a record gives daysBetween(slotDay, now) + i + 1,
     * which is the same value for every match. Example: with records on yesterday and today,
     * dataSize is 2 and the walk starts 2 days ahead. Today is slot i = 4 and yields 0 + 5, so the
     * method returns 4. With no match at all it returns 3.
     */
    private fun getTodayIndex(): Int {
        val dataSize = getDisplayedWeightRecordDataSize()
        val xDataSize = if (dataSize < 7) 7 else dataSize
        val calendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
        var todayIndex = 4
        if (dataSize < 4) {
            val shiftDay = 4 - dataSize
            calendar.add(Calendar.DAY_OF_MONTH, shiftDay)
        }
        for (i in xDataSize - 1 downTo 0) {
            for (x in weightRecords.size - 1 downTo 0) {
                if (DateUtils.isSameDay(calendar.timeInMillis, weightRecords[x].recordTime)) {
                    todayIndex = DateUtils.daysBetween(
                        calendar.timeInMillis,
                        System.currentTimeMillis()
                    ) + (i + 1)
                    break
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        return todayIndex - 1
    }

    /**
     * The profile's target weight, converted to the display unit and rounded to one decimal. It
     * feeds the y range, the Y renderer offsets and the target data set.
     */
    private fun getTransformedUserTargetWeight(): Float {
        val kgWeight = UserProfile.targetWeight
        return MathUtils.roundToOneDecimal(UnitFormat.toDisplayWeight(kgWeight))
    }

    fun updateChart() {
        val dataSize = getDisplayedWeightRecordDataSize()
        (weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).run {
            // highlightIndex is only seeded while fadeStartIndex is still negative. Later calls
            // keep any highlight already set, for example by scrollToToday.
            if (fadeStartIndex < 0) {
                highlightIndex = getTodayIndex().toFloat()
            }
        }
        (weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).apply {
            fadeStartIndex = getTodayIndex().toFloat()
        }
        // An empty list gets a placeholder record holding the profile weight at the current time.
        // The placeholder stays in weightRecords, so refreshTodayRecords also lists it.
        if (weightRecords.isEmpty()) {
            weightRecords.add(WeightRecord(System.currentTimeMillis(), UserProfile.weight))
        }
        val start = weightRecords[weightRecords.size - 1].weight
        val end = if (weightRecords.size > 1) weightRecords[weightRecords.size - 2].weight else 0f
        // For each of the dataSize days back from today, this collects the matching record with
        // the highest index. The result is used only to find the y range.
        val calendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
        val daysWeights = mutableListOf<WeightRecord>()
        for (i in dataSize - 1 downTo 0) {
            for (x in weightRecords.size - 1 downTo 0) {
                if (DateUtils.isSameDay(calendar.timeInMillis, weightRecords[x].recordTime)) {
                    daysWeights.add(weightRecords[x])
                    break
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        if (daysWeights.isEmpty()) {
            daysWeights.add(WeightRecord(System.currentTimeMillis(), UserProfile.weight))
        }
        // Finds the min and max over the collected days. When both are still zero, the next record
        // seeds them.
        maxWeight = daysWeights[0].weight
        minWeight = daysWeights[0].weight
        daysWeights.forEach {
            if (maxWeight == 0f && minWeight == 0f) {
                maxWeight = it.weight
                minWeight = it.weight
            } else {
                if (minWeight > it.weight) {
                    minWeight = it.weight
                }
                if (maxWeight < it.weight) {
                    maxWeight = it.weight
                }
            }
        }
        val transformedUserTargetWeight = getTransformedUserTargetWeight()
        // The range always includes the target. Example: weights 60.2 to 63.0 with a target of 58
        // give minDisplay 58 and maxDisplay 63.0.
        val minDisplay = if (minWeight == 0f) {
            transformedUserTargetWeight
        } else {
            min(
                MathUtils.roundToOneDecimal(UnitFormat.toDisplayWeight(minWeight)),
                getTransformedUserTargetWeight()
            )
        }
        val maxDisplay = if (maxWeight == 0f) {
            transformedUserTargetWeight
        } else {
            max(
                MathUtils.roundToOneDecimal(UnitFormat.toDisplayWeight(maxWeight)),
                transformedUserTargetWeight
            )
        }
        val shownMinDisplay:Float
        val shownMaxDisplay:Float
        // When both bounds are equal, for example when every weight equals the target, the axis is
        // padded by 10 units on each side so it keeps a non-zero height.
        if(UnitFormat.toDisplayWeight(minDisplay) == UnitFormat.toDisplayWeight(maxDisplay)){
            shownMinDisplay = minDisplay - 10
            shownMaxDisplay = maxDisplay + 10

            (weightHistoryChart.rendererLeftYAxis as WeightLineChartYAxisRenderer).minOffset =
                (transformedUserTargetWeight - shownMinDisplay)

            weightHistoryChart.axisLeft.run {
                axisMinimum = shownMinDisplay
                axisMaximum = shownMaxDisplay
            }

            weightHistoryChart.postInvalidate()
        }else{
            // Adds padding so the data takes up 55% of the axis height, leaving 20% below it and
            // 25% above it. Example: for 58 to 63 the span is 5 / 0.55 ≈ 9.09, so the axis runs
            // from 56.18 to 65.27. The renderer's minOffset is then the target minus the axis
            // minimum.
            val shownSize = (maxDisplay - minDisplay) / (1f - 0.2f - 0.25f)
            shownMinDisplay = minDisplay - shownSize * 0.2f
            shownMaxDisplay = maxDisplay + shownSize * 0.25f

            (weightHistoryChart.rendererLeftYAxis as WeightLineChartYAxisRenderer).minOffset =
                (transformedUserTargetWeight - shownMinDisplay)

            weightHistoryChart.axisLeft.run {
                axisMinimum = shownMinDisplay
                axisMaximum = shownMaxDisplay
            }

            weightHistoryChart.postInvalidate()
        }

        // Builds the entries on the same calendar walk that getTodayIndex uses, so each point's x
        // value matches the slot that the renderers index. Each day's y value is the display
        // weight, rounded, of its matching record with the highest index.
        chartEntries.clear()
        if (weightRecords.isNotEmpty()) {
            val dataSize = getDisplayedWeightRecordDataSize()
            val xDataSize = if (dataSize < 7) 7 else dataSize
            val calendar = run {
                val calendar2 = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
                if (dataSize < 4) {
                    val shiftDay = 4 - dataSize
                    calendar2.add(Calendar.DAY_OF_MONTH, shiftDay)
                }
                calendar2
            }
            for (i in xDataSize - 1 downTo 0) {
                for (x in weightRecords.size - 1 downTo 0) {
                    if (DateUtils.isSameDay(calendar.timeInMillis, weightRecords[x].recordTime)) {
                        val entry = Entry(
                            (i + 1).toFloat(),
                            MathUtils.roundToOneDecimal(UnitFormat.toDisplayWeight(weightRecords[x].weight))
                        )
                        chartEntries.add(entry)
                        break
                    }
                }
                calendar.add(Calendar.DAY_OF_MONTH, -1)
            }
            // The loop adds entries from the last slot backwards, and the chart library expects
            // entries in ascending x order, so the list is sorted here.
            chartEntries.sortWith(DayEntryXComparator)
        }
        val dataSize2 = getDisplayedWeightRecordDataSize()
        weightHistoryChart.xAxis.run {
            mEntryCount = dataSize2 + 1
        }

        val transformedUserTargetWeight2 = getTransformedUserTargetWeight()
        // The target line has one point per day slot plus two end points at 0.5 and dataSize +
        // 0.5, so it reaches half a slot past each edge. It is drawn transparent and cannot be
        // highlighted.
        val userTargetWeightEntries = mutableListOf<Entry>().apply {
            add(Entry(0.5f, transformedUserTargetWeight2))
            for (i in 0 until dataSize2) {
                add(Entry(i + 1f, transformedUserTargetWeight2))
            }
            add(Entry(dataSize2 + 0.5f, transformedUserTargetWeight2))
        }

        val userTargetWeight =
            LineDataSet(userTargetWeightEntries, "").also { dataSet ->
                dataSet.setDrawIcons(false)
                dataSet.setDrawFilled(false)
                dataSet.setDrawCircles(false)
                dataSet.setDrawValues(false)
                dataSet.color = android.graphics.Color.TRANSPARENT
                dataSet.lineWidth = 1f
                dataSet.isHighlightEnabled = false
            }

        // This is the visible weight line. Point values are drawn as text through
        // DayValueFormatter, and the highlight color is 0.
        val chartData =
            LineDataSet(chartEntries, "").also {
                it.setDrawIcons(false)
                it.color = AppContextHolder.get().resources.getColor(2131099704) // chart line
                it.setDrawFilled(false)
                it.setDrawCircles(true)
                it.setDrawCircleHole(true)
                it.circleRadius = 3.5f
                it.circleHoleRadius = 1.5f
                it.setCircleColorHole(AppContextHolder.get().resources.getColor(2131100051)) // circle hole
                it.setCircleColor(AppContextHolder.get().resources.getColor(2131099704))
                it.setDrawValues(true)
                it.valueTextSize = 11f
                it.lineWidth = 1f
                it.valueFormatter = DayValueFormatter
                it.valueTypeface = ResourcesCompat.getFont(context, 2131296256)!!
                it.valueTextColor = resources.getColor(2131099704) // value text
                it.highLightColor = 0
            }

        // Both branches build the same data. The weight set is added only when it has entries, and
        // the target set is always added. When data already exists, the chart is cleared first and
        // then invalidated.
        if (weightHistoryChart.data == null ||
            weightHistoryChart.data.dataSetCount <= 0
        ) {
            val lineDataSets = mutableListOf<ILineDataSet>()
            if(chartData.entryCount > 0){
                lineDataSets.add(chartData)
            }
            lineDataSets.add(userTargetWeight)
            val lineData = LineData(lineDataSets)
            weightHistoryChart.setData(lineData)
        } else {
            weightHistoryChart.clear()

            val lineDataSets = mutableListOf<ILineDataSet>()
            if(chartData.entryCount > 0){
                lineDataSets.add(chartData)
            }
            lineDataSets.add(userTargetWeight)
            val lineData = LineData(lineDataSets)

            weightHistoryChart.setData(lineData)

            weightHistoryChart.postInvalidate()
        }

        // The day list and its adapter are refreshed after the chart data, using the current
        // selectedTime.
        refreshTodayRecords()

        weightRecordsRecyclerView.adapter?.notifyDataSetChanged()

        // The first branch runs before resetViewport has ever been called. It reserves 32 dp at
        // the bottom for the x labels. With more than 7 days it scales x by dataSize / 7, so seven
        // days fill the width; for 21 days the scale is 3. The large negative translation is
        // clamped by the viewport handler's refresh, which leaves the newest days in view.
        if (!isZoomed) {
            weightHistoryChart.setViewPortOffsets(
                0f,
                0f,
                0f,
                DisplayUtils.dpToPx(context, 32f)
            )

            if(dataSize <= 7){
                return
            }

            val save2 = Matrix()
            val ss = getDisplayedWeightRecordDataSize().toFloat() / 7
            save2.postScale(ss, 1f)
            save2.postTranslate(
                -weightHistoryChart.viewPortHandler.chartWidth * dataSize,
                0f
            )
            weightHistoryChart.viewPortHandler.refresh(save2, weightHistoryChart, true)
        } else {
            if(dataSize <= 7){
                return
            }

            val save2 = Matrix()
            val ss2 = getDisplayedWeightRecordDataSize().toFloat() / 7
            save2.postScale(ss2, 1f)
            save2.postTranslate(weightHistoryChart.viewPortHandler.transX, 0f)
            weightHistoryChart.viewPortHandler.refresh(save2, weightHistoryChart, true)
        }
    }

    /**
     * Counts the days from the first record through today inclusive. Example: a first record three
     * days ago gives 1 + 3 = 4. An empty list gives 1.
     */
    fun getDisplayedWeightRecordDataSize(): Int {
        var displayedDataSize = 1
        if (!weightRecords.isEmpty()) {
            displayedDataSize += DateUtils.daysBetween(weightRecords[0].recordTime, System.currentTimeMillis())
        }
        return displayedDataSize
    }

    /**
     * The records are copied into this view's own list. A hidden view stores them but does not
     * redraw until updateChart runs.
     */
    fun setWeightRecords(weightRecords: MutableList<WeightRecord>) {
        this.weightRecords.clear()
        this.weightRecords.addAll(weightRecords)
        if(this.visibility == VISIBLE){
            this.updateChart()
        }
    }

    /**
     * Any running fling is stopped first, so its deceleration cannot overwrite the matrix set
     * below. Setting fadeStartIndex to today also keeps updateChart from re-seeding
     * highlightIndex.
     */
    fun scrollToToday(){
        (weightHistoryChart.onTouchListener as BarLineChartTouchListener).stopDeceleration()

        val dataSize = getDisplayedWeightRecordDataSize()

        (weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).fadeStartIndex = getTodayIndex().toFloat()
        (weightHistoryChart.rendererXAxis as WeightLineChartXAxisRenderer).highlightIndex = getTodayIndex().toFloat()
        // Selecting now makes the list below the chart show today's records.
        selectedTime = System.currentTimeMillis()
        updateChart()

        if(dataSize <= 7){
            return
        }

        val save2 = Matrix()
        val ss = getDisplayedWeightRecordDataSize().toFloat() / 7
        save2.postScale(ss, 1f)
        save2.postTranslate(
            -weightHistoryChart.viewPortHandler.chartWidth * dataSize,
            0f
        )
        weightHistoryChart.viewPortHandler.refresh(save2, weightHistoryChart, true)
    }

    /**
     * Builds a label of the rounded display weight followed by the unit. The first occurrence of
     * the unit text is set to 12 sp, so the number keeps the TextView's own size.
     */
    fun formatWeightLabel(weight: Float, weightUnit: String): SpannableString {
        val displayText =
            "${MathUtils.roundToOneDecimal(UnitFormat.toDisplayWeight(weight))}$weightUnit"
        return SpannableString(displayText).apply {
            val start = displayText.indexOf(weightUnit)
            if (start >= 0) {
                setSpan(
                    AbsoluteSizeSpan(
                        DisplayUtils.spToPx(
                            context,
                            12f
                        ).toInt()
                    ),
                    start,
                    start + weightUnit.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Runs only once: the first call sets isZoomed and applies the same scale-and-jump-to-newest
     * matrix as updateChart. Later calls do nothing.
     */
    fun resetViewport(){
        if (!isZoomed) {
            isZoomed = true


            val save2 = Matrix()
            val ss = getDisplayedWeightRecordDataSize().toFloat() / 7
            save2.postScale(ss, 1f)
            save2.postTranslate(
                -weightHistoryChart.viewPortHandler.chartWidth * getDisplayedWeightRecordDataSize(),
                0f
            )
            weightHistoryChart.viewPortHandler.refresh(save2, weightHistoryChart, true)
        }
    }


    /**
     * Shows todayRecords, one row per record. A tap on a row's content view passes its layout
     * position to listener.
     */
    private inner class RecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var listener: ItemClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context)
                .inflate(2131558575, parent, false)
            return RecordViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as RecordViewHolder
            val record = todayRecords[position]
            // The text size of timeText depends on the device's 24-hour setting; this field is
            // given the weekday.
            if (DateFormat.is24HourFormat(context)) {
                viewHolder.timeText.textSize = 23f
            } else {
                viewHolder.timeText.textSize = 18f
            }
            viewHolder.dateText.text =
                SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(Date(record.recordTime))
            viewHolder.timeText.text = DateUtils.formatWeekday(record.recordTime, Locale.CHINESE)
            viewHolder.weightText.text = formatWeightLabel(record.weight, UnitFormat.getWeightUnitLabel(context))
        }

        override fun getItemCount(): Int {
            return todayRecords.size
        }

        internal inner class RecordViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            var timeText: TextView = itemView.findViewById(R.id.weightRecordTimeTextView)!!
            var dateText: TextView = itemView.findViewById(R.id.weightRecordDateTextView)!!
            var weightText: TextView = itemView.findViewById(R.id.weightTextView)!!

            init {
                itemView.findViewById<RelativeLayout>(R.id.contentView)!!.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // The NO_POSITION check skips taps that arrive while a row is being laid out or
                // removed.
                if (layoutPosition != RecyclerView.NO_POSITION && listener != null) {
                    listener?.onItemClick(itemView, layoutPosition)
                }
            }
        }
    }

    /**
     * Copies every record that falls on the same day as selectedTime and sorts the copies by
     * WeightRecord's own ordering. It then sets the header date. When there are no records it
     * shows the empty-state layout, with one message for today and another for other days.
     */
    fun refreshTodayRecords() {
        todayRecords.clear()
        weightRecords.forEach {
            if (DateUtils.isSameDay(it.recordTime, selectedTime)) {
                todayRecords.add(WeightRecord(it.recordTime, it.weight))
            }
        }
        todayRecords.sort()

        val dateText =
            SimpleDateFormat("yyyy 年 MM 月 dd 日 EEEE", Locale.CHINESE).format(
                Date(
                    selectedTime
                )
            )
        dateTextView.text = dateText
        if (todayRecords.isEmpty()) {
            todayFirstWeightLayout.visibility = View.VISIBLE
            if (DateUtils.isToday(selectedTime)) {
                weightRecordsDescTextView.text = context.getString(2131886768)
            } else {
                weightRecordsDescTextView.text = context.getString(2131886664)
            }
        } else {
            todayFirstWeightLayout.visibility = View.GONE
        }
        weightRecordsRecyclerView.adapter?.notifyDataSetChanged()
    }

}
