/*
 * Shows one day of drinking history inside a paged week view: a single-row strip of weekday
 * letters, a strip of per-day progress views spanning every counted week, three summary numbers
 * and an hourly bar chart for the selected day. updateDrinkRecords stores the raw records. When
 * the histories callback arrives, updateWeekPageInfo counts the week pages and places today,
 * updateWeekDrinkRecords sorts the records into per-week, per-weekday buckets, and updateView
 * refreshes both lists, the text and the chart. Positions are absolute list indices, where
 * position / 7 is the page and position % 7 is the weekday, with Monday as 0. currentPage,
 * selectedDayPosition and todayPosition are shared by the click handlers, the page listener and
 * both adapters, so every change to them is followed by updateView.
 */
package com.prinotec.waterpal.main.history.view.day

import android.content.Context
import app.history.chart.bar.DayChartGestureListener
import app.history.chart.bar.HourAxisFormatter
import app.history.chart.bar.InitialZoomRunnable
import app.history.chart.bar.OffsetHourAxisFormatter
import app.history.chart.bar.ZoomRunnable
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.utils.MPPointF
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.cnframework.utils.HBDisplayUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.OnItemClickListener
import app.util.DisplayUtils
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.UnitSettingData
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.view.ScrollableViewPager
import com.nc.snaprecycleview.GravityPageChangeListener
import com.nc.snaprecycleview.GravitySnapHelper
import com.nc.snaprecycleview.PageIndicatorHelper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

/**
 * A FrameLayout that inflates its own layout and wires both RecyclerViews and the chart in the
 * constructor, so the layout must contain every id looked up here.
 */
class DayHistoryTrendView : FrameLayout {

    var viewPager: ScrollableViewPager? = null

    /**
     * Indexed as [page][weekday][record], with weekday 0 for Monday through 6 for Sunday;
     * currentPage indexes the first level directly, so it must have at least currentPage + 1 week
     * groups.
     */
    private val weekDrinkRecords: MutableList<MutableList<MutableList<DrinkRecord>>> = mutableListOf()

    /**
     * Per-day summaries read for the page count, the position-to-date mapping and the progress
     * value of each day cell.
     */
    private val drinkHistories: MutableList<DrinkHistory> = mutableListOf()
    /**
     * Raw records for every day; the order they arrive in decides how weeks are split in
     * updateWeekDrinkRecords and how hours are ranged in updateChartView.
     */
    private val drinkRecords: MutableList<DrinkRecord> = mutableListOf()

    /**
     * Kept as a field, unlike the helper for the weekday strip, because it is re-attached with a
     * new page after loading and after the back-to-today click, and its page listener drives page
     * changes.
     */
    private val dayDrinkProgressPageIndicatorHelper = PageIndicatorHelper()

    private var totalWeekCount = 0      // 总的星期计数，第一位 week 值为 1 依此类推

    /**
     * Earliest history day, or today when there is no history; its week is the first page.
     */
    private var drinkHistoryStartDate: Calendar? = null
    private var drinkHistoryEndDate: Calendar? = null
    private var currentDisplayWeekMondayDate: Calendar? = null

    private var todayPosition = 0           // 实际日期的列表位置
    private var selectedDayPosition = 0     // 选中日期的列表位置
    private var currentPage = 0            // 当前页

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        // Attaches the layout directly to this view, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.layout_history_trend_day, this)
        // A horizontal grid with one span lays the items out in a single scrolling row.
        val layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.daysOfWeekRecyclerView).apply {
            this.layoutManager = layoutManager
            this.adapter = DaysOfWeekListAdapter().apply {
                setClickListener(object : OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Taps on days without records are ignored, so the selection only moves to
                        // days that have data.
                        if (!isCurrentPositionHaveRecord(position)) {
                            return
                        }
                        // This strip holds only the 7 cells of the shown week, so the tapped index
                        // is converted to an absolute position; for example, page 2 and Thursday
                        // (3) give 17.
                        selectedDayPosition = currentPage * 7 + position
                        updateView()
                    }
                })
            }
        }
        // Snapping by 7 columns with page scrolling makes one swipe move exactly one week,
        // matching the 7 cells that fit across the screen.
        GravitySnapHelper(Gravity.CENTER).apply {
            this.setColumn(7)
            this.attachToRecyclerView(findViewById<RecyclerView>(R.id.daysOfWeekRecyclerView))
            this.canPageScroll = true
        }
        PageIndicatorHelper().apply {
            this.setPageColumn(7)
            this.setRecyclerView(findViewById<RecyclerView>(R.id.daysOfWeekRecyclerView))
        }

        val layoutManagerDayDrinkProgress = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.dayDrinkProgressRecyclerView).apply {
            this.layoutManager = layoutManagerDayDrinkProgress
            // This strip spans every week, so its adapter position is already absolute.
            this.adapter = DayDrinkProgressListAdapter().apply {
                setClickListener(object : OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        if (!isCurrentPositionHaveRecord(position)) {
                            return
                        }
                        getCurrentPageFirstHaveRecordPosition()
                        // The absolute position is stored as is; the record check above looks only
                        // at position % 7 within currentPage.
                        selectedDayPosition = position
                        updateView()
                    }
                })
            }
        }
        GravitySnapHelper(Gravity.CENTER).apply {
            this.setColumn(7)
            this.attachToRecyclerView(findViewById<RecyclerView>(R.id.dayDrinkProgressRecyclerView))
            this.canPageScroll = true
        }
        dayDrinkProgressPageIndicatorHelper.apply {
            this.setPageColumn(7)
            this.setRecyclerView(findViewById<RecyclerView>(R.id.dayDrinkProgressRecyclerView))
            this.setOnPageChangeListener(object : GravityPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageSelected(pageCount: Int, currentPage: Int, previousPage: Int) {
                    this@DayHistoryTrendView.currentPage = currentPage - 1          // currentPage 是从 1 开始的
                    // Switching weeks moves the selection to the first day of that week that has
                    // records, or to today's weekday when the week is empty.
                    selectedDayPosition = getCurrentPageFirstHaveRecordPosition()
                    updateView()
                }

            })
        }

        // The week is set to start on Monday here and in every Calendar below, so week-based
        // arithmetic treats Monday as the first day.
        currentDisplayWeekMondayDate = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        currentDisplayWeekMondayDate?.timeInMillis =
            HBDateUtil.getThisWeekMonday(HBDateUtil.getCurrentDayStart())

        findViewById<LinearLayout>(R.id.backTodayLayout).setOnClickListener {
            // Jumps back to today by deriving the page from the stored position; for example,
            // todayPosition 16 gives page 2.
            selectedDayPosition = todayPosition
            currentPage = todayPosition / 7
            // The indicator helper counts pages from 1, hence currentPage + 1.
            dayDrinkProgressPageIndicatorHelper.setRecyclerView(
                findViewById<RecyclerView>(R.id.dayDrinkProgressRecyclerView),
                currentPage + 1
            )
            updateView()
        }

        // The chart is set up last, after the lists and listeners are wired.
        initChart()
    }

    /**
     * 给 [drinkRecords] 喝水记录赋值
     */
    fun updateDrinkRecords(drinkRecords: List<DrinkRecord>) {
        // The records are replaced, not merged; the histories query that follows decides when the
        // view is rebuilt.
        this.drinkRecords.clear()
        this.drinkRecords.addAll(drinkRecords)

        // The rebuild happens only inside this callback. updateWeekPageInfo must run before
        // updateWeekDrinkRecords because it sets drinkHistoryStartDate, which that method
        // dereferences with !!, and updateView needs the buckets that method builds.
        DrinkDataManager.queryDrinkHistories(object : DrinkDataManager.DrinkHistoriesListener {
            override fun onDrinkHistoriesPrepared(drinkHistories: List<DrinkHistory>) {
                this@DayHistoryTrendView.drinkHistories.clear()
                this@DayHistoryTrendView.drinkHistories.addAll(drinkHistories)
                updateWeekPageInfo()

                updateWeekDrinkRecords()
                updateView()
            }
        }, null)
    }

    /**
     * Works out the date range, the number of week pages, today's absolute position and the
     * starting page, then resets the selection to today and redraws both lists.
     */
    private fun updateWeekPageInfo() {

        drinkHistoryStartDate = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        drinkHistoryEndDate = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }

        // With no history, both ends of the range are today, so only the current week gets a page.
        if (drinkHistories.size == 0) {
            drinkHistoryStartDate?.timeInMillis = HBDateUtil.getCurrentDayStart()
            drinkHistoryEndDate?.timeInMillis = HBDateUtil.getCurrentDayStart()
        } else {
            var startDate = drinkHistories[0].date
            var endDate = drinkHistories[0].date
            // A full scan finds the earliest and latest dates, so it does not depend on the list's
            // order; on equal dates the later entry simply replaces an equal value.
            for (history in drinkHistories) {
                if (startDate >= history.date) {
                    startDate = history.date
                }
                if (endDate <= history.date) {
                    endDate = history.date
                }
            }
            drinkHistoryStartDate?.timeInMillis = startDate
            // The end is pushed forward to today's start when the last history is older, so the
            // range always reaches today.
            drinkHistoryEndDate?.timeInMillis =
                if (HBDateUtil.getCurrentDayStart() > endDate) HBDateUtil.getCurrentDayStart() else endDate
        }

        val tempMondayDate = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        tempMondayDate.timeInMillis = HBDateUtil.getThisWeekMonday(drinkHistoryStartDate!!.timeInMillis)
        // Starts at one page for the week of the earliest history.
        totalWeekCount = 1
        // Adds one page for the current week when the last history entry is from an earlier week,
        // so today always has a page at the end.
        if (drinkHistories.isNotEmpty() && !HBDateUtil.isSameWeek(drinkHistories.last().date, System.currentTimeMillis())) {
            totalWeekCount++
        }
        // Adds a page each time an entry falls outside the week being tracked; weeks with no
        // history entries get no page. Because tracking starts at the earliest history's week,
        // entries in that week add nothing.
        for (history in drinkHistories)
        {
            if (!HBDateUtil.isSameWeek(history.date, tempMondayDate.timeInMillis)) {
                tempMondayDate.timeInMillis = HBDateUtil.getThisWeekMonday(history.date)
                totalWeekCount++
            }
        }
        val calendarToday = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        // The expression (DAY_OF_WEEK + 5) % 7 maps Calendar's Sunday=1 through Saturday=7 onto
        // Monday=0 through Sunday=6. For example, with 3 pages on a Wednesday (4), (4 + 5) % 7 = 2
        // and the position is 2 * 7 + 2 = 16.
        todayPosition = (totalWeekCount - 1) * 7 + (calendarToday.get(Calendar.DAY_OF_WEEK) + 5) % 7
        selectedDayPosition = todayPosition
        currentPage = todayPosition / 7
        // Re-attaching moves the indicator to today's page, counting pages from 1.
        dayDrinkProgressPageIndicatorHelper.setRecyclerView(
            findViewById<RecyclerView>(R.id.dayDrinkProgressRecyclerView),
            currentPage + 1
        )
        // Both adapters read totalWeekCount, todayPosition and selectedDayPosition, so they are
        // refreshed after those change.
        findViewById<RecyclerView>(R.id.daysOfWeekRecyclerView).adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.dayDrinkProgressRecyclerView).adapter?.notifyDataSetChanged()
    }

    /**
     * Groups drinkRecords into weeks of 7 day lists, starting from the week of
     * drinkHistoryStartDate; it must run after updateWeekPageInfo has set that date.
     */
    private fun updateWeekDrinkRecords() {
        val mondayDate = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        mondayDate.timeInMillis = HBDateUtil.getThisWeekMonday(drinkHistoryStartDate!!.timeInMillis)

        val drinkDate = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        // The first week group is added before any record is read, so the starting week always
        // exists even when no records fall in it.
        weekDrinkRecords.clear()
        var weekList = mutableListOf<MutableList<DrinkRecord>>()
        for (i in 0 until 7) {
            weekList.add(mutableListOf())
        }
        weekDrinkRecords.add(weekList)
        var weekListIndex = 0
        // A new week group starts whenever a record falls outside the week being tracked. For this
        // to line up with the pages, the records are expected in time order and in the same weeks
        // as the histories.
        for (drinkRecord in drinkRecords) {
            drinkDate.timeInMillis = drinkRecord.drinkTime
            // This uses the same Monday=0 mapping as todayPosition; for example, a Sunday record
            // (1) lands in slot (1 + 5) % 7 = 6.
            val dayOfWeek = (drinkDate.get(Calendar.DAY_OF_WEEK) + 5) % 7
            if (!HBDateUtil.isSameWeek(mondayDate.timeInMillis, drinkDate.timeInMillis)) {
                mondayDate.timeInMillis = HBDateUtil.getThisWeekMonday(drinkDate.timeInMillis)
                ++weekListIndex
                weekList= mutableListOf()
                for (i in 0 until 7) {
                    weekList.add(mutableListOf())
                }
                weekDrinkRecords.add(weekList)
                weekDrinkRecords[weekListIndex][dayOfWeek].add(drinkRecord)
            }
            else {
                weekDrinkRecords[weekListIndex][dayOfWeek].add(drinkRecord)
            }
        }
        // Mirrors the extra current-week page added in updateWeekPageInfo, so the last page has an
        // empty week group to index.
        if (drinkRecords.isNotEmpty() && !HBDateUtil.isSameWeek(drinkRecords.last().drinkTime, System.currentTimeMillis())) {
            weekList= mutableListOf()
            for (i in 0 until 7) {
                weekList.add(mutableListOf())
            }
            weekDrinkRecords.add(weekList)
        }
    }

    /**
     * Redraws both strips and the chart, then fills the date label and the three summary values
     * from the selected day's bucket on currentPage.
     */
    private fun updateView() {
        findViewById<RecyclerView>(R.id.daysOfWeekRecyclerView).adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.dayDrinkProgressRecyclerView).adapter?.notifyDataSetChanged()
        updateChartView()

        // The pattern gives the full weekday name followed by month and day, with the Chinese
        // month and day characters as literals.
        val formatter = SimpleDateFormat("EEEE MM 月 dd 日", Locale.CHINESE)
        findViewById<TextView>(R.id.dateTextView).text =
            formatter.format(
                Date(getCurrentPositionDate(selectedDayPosition))
            )
        // The bucket is looked up on currentPage, not on selectedDayPosition / 7, so the two are
        // expected to refer to the same week.
        val curPositionDrinkRecords = weekDrinkRecords[currentPage][selectedDayPosition % 7]

        val punchInCount = curPositionDrinkRecords.size

        // The total adds actualVolume, while the single largest drink compares drinkVolume; both
        // are cut to Int for display.
        var totalDrinkVolumeFL = 0f
        var singleMostDrinkVolumeFL = 0f
        for (drinkRecord in curPositionDrinkRecords) {
            singleMostDrinkVolumeFL = max(singleMostDrinkVolumeFL, drinkRecord.drinkVolume)
            totalDrinkVolumeFL += drinkRecord.actualVolume.toFloat()
        }

        findViewById<TextView>(R.id.drinkVolumeTextView).text =
            getFormattedVolumeSpannableString(
                totalDrinkVolumeFL.toInt(),
                UnitSettingData.getVolumeUnitString(context)
            )
        findViewById<TextView>(R.id.punchInCountTextView).text =
            getFormattedVolumeSpannableString(punchInCount, context.getString(R.string.number_of_times))
        findViewById<TextView>(R.id.singleMostDrinkVolumeTextView).text =
            getFormattedVolumeSpannableString(
                singleMostDrinkVolumeFL.toInt(),
                UnitSettingData.getVolumeUnitString(context)
            )
    }

    /**
     * Builds the formatted number followed by the unit, and shrinks only the unit part to 12sp so
     * it reads smaller than the value.
     */
    private fun getFormattedVolumeSpannableString(value: Int, unit: String): SpannableString {
        val volumeString = UnitSettingData.getDecimalFormatTransformedVolumeString(value.toFloat())
        val tempVolumeString = "${UnitSettingData.getThousandFormattedVolumeString(volumeString)}$unit"
        val volumeSpannableString = SpannableString(tempVolumeString)
        // The span is placed at the first match of the unit text; if the unit is not found, the
        // string is returned without a span.
        val start = tempVolumeString.indexOf(unit, 0)
        if (start >= 0) {
            val end = start + unit.length
            volumeSpannableString.setSpan(
                AbsoluteSizeSpan(
                    HBDisplayUtil.sp2Px(
                        context,
                        12F
                    ).toInt()
                ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The same builder is also used for the count of times, with that count passed in as the
        // value.
        return volumeSpannableString
    }

    /**
     * 返回该位置对应的日期
     */
    private fun getCurrentPositionDate(position: Int): Long {
        // Maps an absolute list position to a day by walking the weeks that have history, the same
        // way updateWeekPageInfo counts pages.
        val calendarFindDate = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        drinkHistoryStartDate?.let {
            calendarFindDate.timeInMillis = HBDateUtil.getThisWeekMonday(it.timeInMillis)
        }
        // Without history there is one page for the current week, so the date is that week's
        // Monday plus position days.
        if (drinkHistories.isEmpty()) {
            calendarFindDate.add(Calendar.DAY_OF_MONTH, position)
            return calendarFindDate.timeInMillis
        }
        // Starting one week before the first page makes the first history entry count as a new
        // week.
        calendarFindDate.add(Calendar.WEEK_OF_YEAR, -1)

        val startDate = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        // The fallback is the current week's Monday plus the weekday offset, which is returned for
        // the final current-week page.
        startDate.timeInMillis = HBDateUtil.getThisWeekMonday(startDate.timeInMillis)
        startDate.add(Calendar.DAY_OF_MONTH, position % 7)
        var weekCount = 0
        // Entries in the same week as the one just counted are skipped. Each new week is compared
        // with position / 7; for example, with histories in weeks A, A and C, position 9 returns
        // week C's Monday plus 2 days.
        for (history in drinkHistories) {
            if (HBDateUtil.isSameWeek(history.date, calendarFindDate.timeInMillis)) {
                continue
            }
            if (position / 7 == weekCount) {
                startDate.timeInMillis = HBDateUtil.getThisWeekMonday(history.date)
                startDate.add(Calendar.DAY_OF_MONTH, position % 7)
                return startDate.timeInMillis
            }
            weekCount++
            calendarFindDate.timeInMillis = HBDateUtil.getThisWeekMonday(history.date)
        }
        // Reached when position / 7 is beyond the weeks with history, which is the extra page for
        // the current week.
        return startDate.timeInMillis
    }

    /**
     * Only the weekday part of the position is used, always within currentPage.
     */
    private fun isCurrentPositionHaveRecord(position: Int): Boolean {
        return weekDrinkRecords[currentPage][position % 7].isNotEmpty()
    }

    // 获得 currentPage 这周第一次喝水的位置
    private fun getCurrentPageFirstHaveRecordPosition(): Int {
        // Takes the first non-empty weekday in Monday-to-Sunday order and uses the time of its
        // first record.
        val currentPageRecords = weekDrinkRecords[currentPage]
        val currentRecords = mutableListOf<DrinkRecord>()
        for (records in currentPageRecords) {
            if (records.isEmpty()) {
                continue
            }
            currentRecords.addAll(records)
            break
        }

        // An empty week falls back to the current time, so the result is today's weekday on that
        // page.
        val todayTime = if (currentRecords.isEmpty()) System.currentTimeMillis() else currentRecords.first().drinkTime
        val todayCalendar = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        todayCalendar.timeInMillis = todayTime

        // For example, page 1 with the first records on a Thursday (5) gives 1 * 7 + (5 + 5) % 7 =
        // 10.
        val todayPosition = currentPage * 7 + (todayCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7

        return todayPosition
    }

    /**
     * Configures the bar chart once with 8 empty hourly bars, fixed axes and no scaling or
     * highlighting; updateChartView later replaces the data and the axis range.
     */
    private fun initChart() {
        findViewById<DayBarChart>(R.id.historyBarChart).apply {

            // Placeholder data gives the chart something to lay out before any records are loaded.
            this.data = generateBarData()
            this.description?.isEnabled = false

            // 背景
            this.setDrawGridBackground(false)
            this.setDrawBarShadow(false)

            // 禁用右边的坐标轴（右侧数据）
            this.axisRight?.isEnabled = false
            // Fitting the bars pads the x range by half a bar width at each end so the outer bars
            // are not clipped.
            this.setFitBars(true)

            // 一些交互设置
            this.description = null
            // Zoom and drag along y are turned off here; horizontal movement is left to the
            // gesture listener and the zoom runnables.
            this.setScaleXEnabled(false)
            this.setScaleYEnabled(false)
            this.setDragYEnabled(false)
            this.setPinchZoom(false)
            this.setDoubleTapToZoomEnabled(false)
            this.setHighlightPerTapEnabled(false)
            this.setHighlightPerDragEnabled(false)

            this.xAxis?.apply {
                this.setDrawAxisLine(true)
                this.axisMinimum = -0.5f        // 两端各留半个柱宽
                // Covers x values 0 to 7 plus half a bar at each side, matching the 8 placeholder
                // bars.
                this.axisMaximum = 7.5f
                this.axisLineWidth = 0.3f
                this.axisLineColor = ContextCompat.getColor(context, R.color.drink_report_chart_line_color)
                this.textColor = ContextCompat.getColor(context, R.color.drink_report_chart_label_color)
                this.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)!!
                this.textSize = 11f
                this.setDrawGridLines(true)
                this.enableGridDashedLine(5f, 10f, 0f)
                this.gridLineWidth = 1f
                this.gridColor = ContextCompat.getColor(context, R.color.gray_divider)
                this.position = XAxis.XAxisPosition.BOTTOM
                this.isEnabled = true
                // Initial hour labels; updateChartView swaps in an offset formatter once the first
                // hour of the day is known.
                this.valueFormatter = HourAxisFormatter
            }

            // y 轴 - 左
            this.axisLeft?.apply {
                this.setDrawAxisLine(false)
                this.setDrawGridLines(false)
                this.setDrawLabels(false)
                this.axisMinimum = 0f
                // A fixed range until real data arrives; updateChartView sets the maximum from the
                // tallest bar.
                this.axisMaximum = 80f
            }

            // 图例
            this.legend?.apply {
                this.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)!!
                this.textColor = ContextCompat.getColor(context, R.color.drink_report_chart_label_color)
            }

            // 图表的偏移量
            this.setViewPortOffsets(0f, 0f, 0f,
                this.viewPortHandler.offsetBottom() + DisplayUtils.dpToPx(16))

            this.postInvalidate()

            // Gestures are routed to a listener that receives this view.
            this.onChartGestureListener = DayChartGestureListener(this@DayHistoryTrendView)
            // Runs after layout because the view port has no size until then.
            this@DayHistoryTrendView.post(InitialZoomRunnable(this@DayHistoryTrendView))
        }
    }

    /**
     * Builds 8 zero-height bars at x 0 to 7, styled like the real data so the switch in
     * updateChartView keeps the same look.
     */
    private fun generateBarData(): BarData {

        // 预置 8 个空柱
        val entriesForDateYears: MutableList<BarEntry> = ArrayList()
        for (i in 0 until 8) {
            val val1 = i.toFloat()
            entriesForDateYears.add(BarEntry(val1, 0f))
        }
        val dataSetForDateYears = BarDataSet(entriesForDateYears, "").apply {
            this.setDrawIcons(true)                                 // 允许绘制 icon
            this.setDrawValues(false)                                // 不绘制值
            // Icons are drawn 24 units above the bar top.
            this.iconsOffset = MPPointF(0f, -24f)                        // 设置 icon 的偏移量
            this.valueTextSize = 11f
            this.valueTextColor = DisplayUtils.getColor(R.color.drink_report_highlight_blue)
            this.valueTypeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)!!
            this.color = DisplayUtils.getColor(R.color.drink_report_highlight_blue)

        }
        val dataSetsForDateYears: MutableList<IBarDataSet> = ArrayList<IBarDataSet>().apply {
            add(dataSetForDateYears)}
        return BarData(dataSetsForDateYears).apply {
            // Each bar takes half of the one-unit slot per hour.
            this.barWidth = 0.5f
            this.setDrawValues(true)
        }
    }

    /**
     * Rebuilds the hourly chart for the selected day: one bar per hour from the first drink's
     * hour, with a height equal to the summed volume and the icon of a drink taken in that hour.
     */
    private fun updateChartView() {
        val currentPositionDrinkRecords = weekDrinkRecords[currentPage][selectedDayPosition % 7]
        // Without records, the current time stands in, so the window starts at the current hour.
        val todayTime = if (currentPositionDrinkRecords.isEmpty()) System.currentTimeMillis() else currentPositionDrinkRecords.first().drinkTime
        val todayCalendar = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        todayCalendar.timeInMillis = todayTime
        // Capping the start at 16 keeps at least 8 hours, up to 23, within the same day.
        val minHour = min(todayCalendar.get(Calendar.HOUR_OF_DAY), 16)

        // The same Calendar object is reused here, not a copy, so todayCalendar now holds the last
        // record's time.
        val lastDrinkRecordCalendar = todayCalendar
        val last = if (currentPositionDrinkRecords.isEmpty()) todayTime else currentPositionDrinkRecords.last().drinkTime
        lastDrinkRecordCalendar.timeInMillis = last
        // The count covers the first to last drinking hour, with at least 8 bars. For example,
        // drinks from 9:00 to 21:xx give 13 bars, while a first drink at 18:00 and a last at 20:00
        // give minHour 16 and 8 bars for hours 16 to 23.
        val displayCount = max(lastDrinkRecordCalendar.get(Calendar.HOUR_OF_DAY) - minHour + 1, 8)

        val barChart = findViewById<DayBarChart>(R.id.historyBarChart)
        barChart?.xAxis?.apply {
            this.axisMinimum = -0.5f
            // The range runs from -0.5 to count - 0.5 so every bar has half a slot of margin.
            this.axisMaximum = displayCount - 0.5f
            // Bar index i is labelled as hour minHour + i.
            this.valueFormatter = OffsetHourAxisFormatter(minHour)
        }

        val entriesForDateYears: MutableList<BarEntry> = mutableListOf()
        val dayOfDrinkProgressViewInfoList = mutableListOf<MutableList<DrinkRecord>>()
        // Creates one empty bucket and one zero bar per displayed hour.
        for (i in 0 until displayCount) {
            val xvalue = i.toFloat()
            entriesForDateYears.add(BarEntry(xvalue, 0f))
            dayOfDrinkProgressViewInfoList.add(mutableListOf())
        }
        var maxVolume = 0f
        for (record in currentPositionDrinkRecords) {
            maxVolume = max(maxVolume, record.drinkVolume)
            todayCalendar.timeInMillis = record.drinkTime
            // The bucket index is hour - minHour; this stays within range only while the records
            // are in time order, so that the first and last records bound the hour span.
            dayOfDrinkProgressViewInfoList[todayCalendar.get(Calendar.HOUR_OF_DAY) - minHour].add(record)
        }

        var maxHeight = 0f
        for (i in dayOfDrinkProgressViewInfoList.indices) {
            val x = i.toFloat()
            var todalDrinkVolume = 0f
            var bitmap: Bitmap? = null
            // Volumes add up within the hour; the icon drawn is the one from the last record in
            // the bucket.
            for (record in dayOfDrinkProgressViewInfoList[i]){
                todalDrinkVolume += record.drinkVolume
                bitmap =  DisplayUtils.drawable2Bitmap(record.drinkType.getIconDrawable(context), DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(24))
            }
            maxHeight = max(maxHeight, todalDrinkVolume)
            val y = todalDrinkVolume
            // Every bar gets a BitmapDrawable, including empty hours whose bitmap is still null.
            entriesForDateYears[i] = BarEntry(x, y, BitmapDrawable(context.resources, bitmap))
        }

        val yAxis = barChart?.axisLeft
        yAxis?.apply {
            // Extra headroom of 40% above the tallest bar leaves room for the icons; for example,
            // 500 gives a maximum of 700.
            this.axisMaximum = (maxHeight * 1.4f)
        }
        val dataSetForDateYears = BarDataSet(entriesForDateYears, "").apply {
            this.setDrawIcons(true)                                 // 允许绘制 icon
            this.setDrawValues(false)                                // 不绘制值
            this.iconsOffset = MPPointF(0f, -24f)                        // 设置 icon 的偏移量
            this.valueTextSize = 11f
            this.valueTextColor = DisplayUtils.getColor(R.color.drink_report_highlight_blue)
            this.valueTypeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)!!
            this.color = DisplayUtils.getColor(R.color.drink_report_highlight_blue)
        }
        val dataSetsForDateYears: MutableList<IBarDataSet> = ArrayList<IBarDataSet>().apply {
            add(dataSetForDateYears)}
        val data = BarData(dataSetsForDateYears).apply {
            this.barWidth = 0.5f
            this.setDrawValues(true)
        }
        findViewById<DayBarChart>(R.id.historyBarChart)?.data = data
        // Offsets are reset, then set again with only the bottom offset, which clears the 16dp
        // extra added in initChart.
        findViewById<DayBarChart>(R.id.historyBarChart)?.resetViewPortOffsets()
        findViewById<DayBarChart>(R.id.historyBarChart)?.setViewPortOffsets(0f, 0f, 0f,
            findViewById<DayBarChart>(R.id.historyBarChart).viewPortHandler.offsetBottom() + DisplayUtils.dpToPx(0))

        // Touch and the slide guide are enabled only when the hours exceed the 8 that fit on
        // screen.
        if (displayCount > 8) {
            findViewById<DayBarChart>(R.id.historyBarChart).setTouchEnabled(true)
            findViewById<Group>(R.id.slideToRightGuideGroup).visibility = View.VISIBLE
        }
        else {
            findViewById<DayBarChart>(R.id.historyBarChart).setTouchEnabled(false)
            findViewById<Group>(R.id.slideToRightGuideGroup).visibility = View.GONE
        }

        // Posted so that it runs after the new data and offsets are applied, with the number of
        // bars passed in.
        post(ZoomRunnable(this, displayCount))
    }

    /**
     * Lists a progress view for every day across all week pages, with 7 items per page.
     */
    inner class DayDrinkProgressListAdapter : RecyclerView.Adapter<DayDrinkProgressListAdapter.DayDrinkProgressViewHolder>() {

        private var listener: OnItemClickListener? = null

        fun setClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        /**
         * Clicks are taken on the content view and reported with the holder's layout position.
         */
        inner class DayDrinkProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            var dayDrinkProgressView: DayDrinkProgress = itemView.findViewById(R.id.dayDrinkProgressView)
            var waterDropImageView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.waterDropImageView)
            init {
                itemView.findViewById<RelativeLayout>(R.id.dayDrinkProgressContentView).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Ignores clicks while the holder has no position, such as during a layout change.
                if (layoutPosition == RecyclerView.NO_POSITION) {
                    return
                }
                listener?.onItemClick(itemView, layoutPosition)
            }
        }

        override fun getItemCount(): Int {
            // Uses at least one page, so 7 cells are shown even before any history is counted.
            return max(totalWeekCount, 1) * 7
        }

        override fun onBindViewHolder(holder: DayDrinkProgressViewHolder, position: Int) {
            // Each cell resolves its own date through the same page walk used for the header date.
            val curPositionDate = getCurrentPositionDate(position)

            // 比今天还要晚就不用显示了
            if (curPositionDate > System.currentTimeMillis()) {
                // Future days show only the water drop and skip the progress and highlight steps.
                holder.dayDrinkProgressView.visibility = View.INVISIBLE
                holder.waterDropImageView.visibility = View.VISIBLE
                return
            }

            holder.dayDrinkProgressView.visibility = View.VISIBLE
            holder.waterDropImageView.visibility = View.INVISIBLE
            // The selection is compared as an absolute position, so only one cell across all pages
            // is highlighted.
            if (position == selectedDayPosition) {
                holder.dayDrinkProgressView.setSweepGradient(DisplayUtils.getColor(R.color.drink_report_highlight_blue))
            } else {
                holder.dayDrinkProgressView.setSweepGradient(DisplayUtils.getColor(R.color.drink_report_day_drink_progress_shallow))
            }

            // Reset first because holders are recycled; days without a matching history show zero.
            holder.dayDrinkProgressView.setProgress(0f)
            for (history in drinkHistories) {
                if (HBDateUtil.isSameDay(history.date, curPositionDate)) {
                    // Progress is total over target; if several histories fall on the same day,
                    // the last one wins.
                    holder.dayDrinkProgressView.setProgress((history.totalDrinkVolume / history.targetDrinkVolume).toFloat())
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayDrinkProgressViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_drink_report_day_drink_progress, parent, false)
            // Each cell is 92% of the screen width divided by 7, so a page of 7 fills the strip
            // that the snap helper pages through.
            itemView.layoutParams = RelativeLayout.LayoutParams((DisplayUtils.getScreenWidth() * 0.92f / 7f).toInt(), DisplayUtils.dpToPx(72))
            return DayDrinkProgressViewHolder(itemView)
        }
    }

    /**
     * The fixed Monday-to-Sunday header for the shown week, highlighting today or the selected
     * weekday.
     */
    inner class DaysOfWeekListAdapter : RecyclerView.Adapter<DaysOfWeekListAdapter.DaysOfWeekViewHolder>() {

        private var listener: OnItemClickListener? = null

        fun setClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        inner class DaysOfWeekViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
            var dayOfWeekTextView: TextView = itemView.findViewById(R.id.dayOfWeekTextView)
            init {
                itemView.findViewById<RelativeLayout>(R.id.daysOfWeekContentView).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                if (layoutPosition == RecyclerView.NO_POSITION) {
                    return
                }
                listener?.onItemClick(itemView, layoutPosition)
            }
        }
        /**
         * Always 7 cells, as this strip shows only one week at a time.
         */
        override fun getItemCount(): Int {
            return 7
        }

        override fun onBindViewHolder(holder: DaysOfWeekViewHolder, position: Int) {
            val weekSingleCharacterArray = context.resources.getStringArray(R.array.week_single_character_name_array)
            // Shifted by one because the array starts on Sunday while positions start on Monday.
            // For example, position 0 reads index 1.
            holder.dayOfWeekTextView.text = weekSingleCharacterArray[(position + 1) % 7]
            // Blue marks today, and only while today is both selected and on the shown page;
            // otherwise todayPosition - currentPage * 7 falls outside 0 to 6 and matches no cell.
            if (todayPosition == selectedDayPosition && position == (todayPosition - currentPage * 7)) {
                holder.dayOfWeekTextView.background = context.getDrawable(R.drawable.shape_date_round_blue)
                holder.dayOfWeekTextView.setTextColor(DisplayUtils.getColor(R.color.white_100))
            } else if (position == (selectedDayPosition % 7)) {
                // Gray marks the selected weekday, matched by position % 7 alone, whichever page
                // it was chosen on.
                holder.dayOfWeekTextView.background = context.getDrawable(R.drawable.shape_date_round_gray)
                holder.dayOfWeekTextView.setTextColor(DisplayUtils.getColor(R.color.drink_report_day_of_week_selected_color))
            } else {
                // The background is cleared because holders are recycled and may carry an earlier
                // highlight.
                holder.dayOfWeekTextView.background = null
                holder.dayOfWeekTextView.setTextColor(DisplayUtils.getColor(R.color.text_color_dark_30))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DaysOfWeekViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_drink_report_day_of_week, parent, false)
            // Uses the same width formula as the progress cells so the letters line up over the
            // days.
            itemView.layoutParams = RelativeLayout.LayoutParams((DisplayUtils.getScreenWidth() * 0.92f / 7f).toInt(), DisplayUtils.dpToPx(36))
            return DaysOfWeekViewHolder(itemView)
        }
    }
}
