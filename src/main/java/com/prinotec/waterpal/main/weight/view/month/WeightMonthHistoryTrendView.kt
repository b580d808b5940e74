/*
 * Shows one calendar year of weight history as a line chart of monthly averages, with an invisible
 * line at the target weight, plus summary figures for that year. Callers pass records to
 * setWeightRecords, which copies them and runs updateChart only while the view is visible.
 * updateChart sets the record span in startCalendar and endCalendar, refreshes the header through
 * updateHeader, and builds the twelve monthly entries. It then sizes the Y axis around the data
 * and the target, installs both data sets and fills the low, high, average and qualified-day
 * labels. currentCalendar chooses which year is drawn. The arrow listeners are built with this
 * view and an index of 0 or 1.
 */
package com.prinotec.waterpal.main.weight.view.month

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.weight.view.charts.WeightLineChart

import com.prinotec.waterpal.common.utils.MathUtils
import app.drink.store.UnitFormat
import app.drink.store.UserProfile
import app.weight.dao.WeightRecord
import app.chart.render.CustomXAxisRenderer
import app.chart.render.CustomYAxisRenderer
import app.weight.history.month.MonthAxisValueFormatter
import app.weight.history.month.MonthEntryXComparator
import app.weight.history.month.MonthValueFormatter

import app.base.AppContextHolder
import app.util.DateUtils
import app.util.DisplayUtils

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections

import unnamed.WeightMonthNavigationClickListener

class WeightMonthHistoryTrendView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	var activity: MainActivity? = null

	/**
	 * The view's own copy of the records from setWeightRecords. updateChart appends a placeholder
	 * when the list is empty, so every later step in that call sees at least one record.
	 */
	private val weightRecords = mutableListOf<WeightRecord>()
	/**
	 * Monthly averages for the displayed year, with x running from 1 (January) to 12 (December). A
	 * month without records gets no entry.
	 */
	private val chartEntries = mutableListOf<Entry>()

	/**
	 * Selects the year that is charted and summarised. It starts at the current time.
	 */
	var currentCalendar: Calendar? = null
	/**
	 * Set by updateChart to the earliest record time and to the latest record time or now,
	 * whichever is later. updateHeader compares their years with currentCalendar to choose the
	 * arrow icons.
	 */
	var startCalendar: Calendar? = null
	var endCalendar: Calendar? = null

	/**
	 * Extremes of chartEntries. 0 means no entry was found, and updateChart then falls back to the
	 * target weight.
	 */
	private var maxWeight = 0f
	private var minWeight = 0f

	init {
		inflate(context, R.layout.view_weight_month_history_trend, this)

		// Defaults the view to the year containing the current time.
		currentCalendar = Calendar.getInstance().apply {
			firstDayOfWeek = Calendar.MONDAY
			timeInMillis = System.currentTimeMillis()
		}

		// The left arrow's listener gets index 0 and the right arrow's gets 1, both with this
		// view. updateHeader later swaps the icons of these two arrows.
		findViewById<AppCompatImageView>(R.id.chartLeftArrowImageView)!!.setOnClickListener(
			WeightMonthNavigationClickListener(0, this)
		)

		findViewById<AppCompatImageView>(R.id.chartRightArrowImageView)!!.setOnClickListener(
			WeightMonthNavigationClickListener(1, this)
		)

		// set YAxis
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.axisRight.isEnabled = false
		// Only the left axis is used, with its line and labels hidden, so it contributes just the
		// horizontal grid lines.
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.axisLeft.run {
			removeAllLimitLines()
			setDrawAxisLine(false)
			setDrawLabels(false)
			setDrawGridLines(true)
			gridColor = AppContextHolder.context.resources.getColor(R.color.chart_grid_line)
			gridLineWidth = 1f
			typeface = ResourcesCompat.getFont(context, R.font.font_bold)!!
		}
		// set xAxis
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.xAxis.run {
			setDrawGridLines(true)
			gridLineWidth = 0.33f
			setDrawAxisLine(false)
			textSize = 10f
			setAxisLineColor(AppContextHolder.context.resources.getColor(R.color.color_bfbcb6))
			axisLineWidth = 0.33f
			textColor = AppContextHolder.context.resources.getColor(R.color.neutralBlack)
			typeface = ResourcesCompat.getFont(context, R.font.font_bold)!!
			setDrawGridLines(true)
			// Dash lengths scale with density: 1.33dp drawn and 2.66dp skipped. At density 3 this
			// is about 4px and 8px.
			enableGridDashedLine(
				1.33f * AppContextHolder.context.resources.displayMetrics.density,
				2.66f * AppContextHolder.context.resources.displayMetrics.density,
				0f
			)
			gridColor = AppContextHolder.context.resources.getColor(R.color.chart_grid_line)
			position = XAxis.XAxisPosition.BOTTOM
			setEnabled(true)
			valueFormatter = MonthAxisValueFormatter(this@WeightMonthHistoryTrendView)
		}
		// Set once, at construction, from the target weight rounded to one decimal.
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.weightLineChartYAxisRenderer.topEntry =
			getTransformedUserTargetWeight()
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.description = null
		// Zoom, drag and markers are switched off so the twelve-month frame cannot be moved or
		// scaled.
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.setScaleXEnabled(false)
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.setScaleYEnabled(false)
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.setDragXEnabled(false)
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.setDragYEnabled(false)
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.setPinchZoom(false)
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.setDoubleTapToZoomEnabled(false)
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.setDrawMarkers(false)
	}

	/**
	 * Supplies the target weight used for the fixed line, the axis bounds and the renderer
	 * offsets.
	 */
	private fun getTransformedUserTargetWeight(): Float {
		return MathUtils.roundToOneDecimal(UserProfile.targetWeight)
	}

	/**
	 * Replaces the list rather than appending to it. A hidden view keeps the records but only
	 * redraws when updateChart is called again.
	 */
	fun setWeightRecords(weightRecords: List<WeightRecord>) {
		this.weightRecords.clear()
		this.weightRecords.addAll(weightRecords)
		if (visibility == View.VISIBLE) {
			updateChart()
		}
	}

	fun updateChart() {
		// Inserts a placeholder at the current time with the profile weight, so the span and
		// averages below always have data.
		if (weightRecords.isEmpty()) {
			val record = WeightRecord(
				System.currentTimeMillis(),
				UserProfile.weight
			)
			weightRecords.add(record)
		}

		startCalendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
		endCalendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }

		if (weightRecords.isEmpty()) {
			startCalendar?.timeInMillis = DateUtils.currentTimeMillis()
			endCalendar?.timeInMillis = DateUtils.currentTimeMillis()
		} else {
			// Both bounds start at the first record, so no sentinel value is needed while
			// scanning.
			var minTimestamp = weightRecords[0].recordTime
			var maxTimestamp = weightRecords[0].recordTime
			for (weightRecord in weightRecords) {
				if (minTimestamp >= weightRecord.recordTime) {
					minTimestamp = weightRecord.recordTime
				}
				if (maxTimestamp <= weightRecord.recordTime) {
					maxTimestamp = weightRecord.recordTime
				}
			}

			startCalendar?.timeInMillis = minTimestamp
			// Extends the span to now, so the current year counts as the end year even when the
			// last record is older.
			if (DateUtils.currentTimeMillis() > maxTimestamp) {
				maxTimestamp = DateUtils.currentTimeMillis()
			}
			endCalendar?.timeInMillis = maxTimestamp
		}

		// Relies on startCalendar and endCalendar having been set just above.
		updateHeader()
		// In the current year, the X renderer gets today's 0-based month (2 in March) as both fade
		// start and highlight. For other years it gets 100, beyond every x used here (0.5 to
		// 12.5).
		if (DateUtils.isCurrentYear(currentCalendar!!.timeInMillis)) {
			val toDayCalendar = Calendar.getInstance()
			toDayCalendar.firstDayOfWeek = Calendar.MONDAY

			(findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.rendererXAxis as CustomXAxisRenderer).fadeStartIndex =
				toDayCalendar.get(Calendar.MONTH).toFloat()
			(findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.rendererXAxis as CustomXAxisRenderer).highlightIndex =
				toDayCalendar.get(Calendar.MONTH).toFloat()
		} else {
			(findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.rendererXAxis as CustomXAxisRenderer).fadeStartIndex =
				100f
			(findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.rendererXAxis as CustomXAxisRenderer).highlightIndex =
				100f
		}

		if (weightRecords.isEmpty()) {
			val newWeightRecord = WeightRecord(
				System.currentTimeMillis(),
				UserProfile.weight
			)
			weightRecords.add(newWeightRecord)
		}

		chartEntries.clear()

		// Chart
		if (weightRecords.isNotEmpty()) {
			// Equals 12, one pass per month.
			val maxSize = getDisplayedWeightRecordDataSize()

			// Starts at December of the displayed year and moves back one month per pass. i = 11
			// pairs with December, at x = i + 1 = 12.
			val toDayCalendar = Calendar.getInstance()
			toDayCalendar.timeInMillis = currentCalendar!!.timeInMillis
			toDayCalendar.firstDayOfWeek = Calendar.MONDAY
			toDayCalendar.set(Calendar.MONTH, 11)
			// Day marker used to skip repeated days. It is seeded one day before the last record
			// so that record never matches it, and it carries over from one month to the next.
			val preTimeCalendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
			if (weightRecords.isNotEmpty()) {
				preTimeCalendar.timeInMillis = weightRecords.last().recordTime
				preTimeCalendar.add(Calendar.DATE, -1)
			}


			// average each month's records, skipping repeated records of the same day
			val curTwoRecord = mutableListOf<WeightRecord>()
			for (i in maxSize - 1 downTo 0) {
				curTwoRecord.clear()
				for (y in weightRecords.size - 1 downTo 0) {
					// The first record of the month found while scanning from the end is taken
					// without moving the marker. A later record counts only if its day differs
					// from the marker, and the marker moves to every such record, whatever its
					// month.
					if (!curTwoRecord.isNotEmpty() && DateUtils.isSameMonth(
							toDayCalendar.timeInMillis,
							weightRecords[y].recordTime
						)
					) {
						curTwoRecord.add(weightRecords[y])
						continue
					}
					if (!DateUtils.isSameDay(
							weightRecords[y].recordTime,
							preTimeCalendar.timeInMillis
						)
					) {
						preTimeCalendar.timeInMillis = weightRecords[y].recordTime
						if (DateUtils.isSameMonth(
								toDayCalendar.timeInMillis,
								weightRecords[y].recordTime
							)
						) {
							curTwoRecord.add(weightRecords[y])
						}
					}
				}
				// Example: March records of 60.0 and 61.0 on two days give 121.0 / 2 = 60.5,
				// stored as Entry(3, 60.5).
				var totalWeight = 0f
				for (record in curTwoRecord) {
					totalWeight += record.weight
				}
				if (curTwoRecord.size > 0) {
					totalWeight /= curTwoRecord.size
					totalWeight = MathUtils.roundToOneDecimal(totalWeight)
				}
				// A month with no records sums to 0 and is left out, so the chart shows a gap
				// rather than a zero point.
				if (totalWeight > 0) {
					chartEntries.add(Entry((i + 1).toFloat(), totalWeight))
				}
				toDayCalendar.add(Calendar.MONTH, -1)
			}
			// Entries were added from x = 12 downwards, so they are reordered with
			// MonthEntryXComparator before being charted.
			Collections.sort(
				chartEntries,
				MonthEntryXComparator
			)
		}

		// The first entry seeds both extremes. A later entry can only lower the minimum or raise
		// the maximum.
		maxWeight = 0f
		minWeight = 0f
		for (entry in chartEntries) {
			if (maxWeight == 0f && minWeight == 0f) {
				maxWeight = entry.y
				minWeight = entry.y
			} else if (minWeight > entry.y) {
				minWeight = entry.y
			} else if (maxWeight < entry.y) {
				maxWeight = entry.y
			}
		}
		val userTargetWeight = getTransformedUserTargetWeight()
		// The range always includes the target. Entries from 60.0 to 71.0 with a target of 65.0
		// stay 60.0 to 71.0, and a target of 58.0 widens the range to 58.0 to 71.0. With no
		// entries, both ends equal the target.
		val minDisplayWeight = if (minWeight == 0f) {
			userTargetWeight
		} else {
			val convertedMinWeight = MathUtils.roundToOneDecimal(minWeight)
			kotlin.math.min(convertedMinWeight, getTransformedUserTargetWeight())
		}
		val maxDisplayWeight = if (maxWeight == 0f) {
			userTargetWeight
		} else {
			val convertedMaxWeight = MathUtils.roundToOneDecimal(maxWeight)
			kotlin.math.max(convertedMaxWeight, userTargetWeight)
		}

		// When both ends read the same in the user's unit, the range would have no height, so 10
		// is added on each side. For 65.0 the axis becomes 55.0 to 75.0, with a minOffset of 10.
		if (UnitFormat.toDisplayWeight(minDisplayWeight) == UnitFormat.toDisplayWeight(maxDisplayWeight)) {
			val minAxis = minDisplayWeight - 10
			val maxAxis = maxDisplayWeight + 10
			(findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.rendererLeftYAxis as CustomYAxisRenderer).minOffset =
				userTargetWeight - minAxis

			findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.axisLeft.apply {
				axisMinimum = minAxis
				axisMaximum = maxAxis
			}

			findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.postInvalidate()
		} else {
			// Data and target fill 55% of the axis height, with 20% below and 25% above. For 60.0
			// to 71.0, delta is 11 and the height is 20, giving an axis of 56.0 to 76.0. minOffset
			// is the target minus the axis start, e.g. 9.0 for a target of 65.0.
			val deltaRange = maxDisplayWeight - minDisplayWeight
			val start = minDisplayWeight - deltaRange / 0.55f * 0.20f
			val end = maxDisplayWeight + deltaRange / 0.55f * 0.25f

			(findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.rendererLeftYAxis as CustomYAxisRenderer).minOffset =
				userTargetWeight - start

			findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.axisLeft.apply {
				axisMinimum = start
				axisMaximum = end
			}

			findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.postInvalidate()
		}

		// With 12 slots, the X axis is given 13 as its entry count.
		val displayedWeightRecordDataSize = getDisplayedWeightRecordDataSize()
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.xAxis.mEntryCount =
			displayedWeightRecordDataSize + 1
		// An invisible line at the target from x 0.5 to 12.5. It pads the X range by half a month
		// on each side and keeps the target inside the Y data, even when no month has an entry.
		val fixedEntyValue = getTransformedUserTargetWeight()
		val fixedEntries = ArrayList<Entry>()
		fixedEntries.add(Entry(0.5f, fixedEntyValue))
		for (i in 0 until displayedWeightRecordDataSize) {
			fixedEntries.add(Entry((i + 1).toFloat(), fixedEntyValue))
		}
		fixedEntries.add(Entry(displayedWeightRecordDataSize + 0.5f, fixedEntyValue))
		val fixedDataSet = LineDataSet(fixedEntries, "")
		val entryDataSet = LineDataSet(chartEntries, "")
		entryDataSet.setDrawIcons(false)
		entryDataSet.color = AppContextHolder.context.resources.getColor(R.color.neutralDarkPrimary)
		entryDataSet.setDrawFilled(false)
		entryDataSet.setDrawCircles(true)
		entryDataSet.setDrawCircleHole(true)
		entryDataSet.circleRadius = 3.5f
		entryDataSet.circleHoleRadius = 1.5f
		entryDataSet.setCircleColorHole(AppContextHolder.context.resources.getColor(R.color.neutralPrimaryBg))
		entryDataSet.setCircleColor(AppContextHolder.context.resources.getColor(R.color.neutralDarkPrimary))
		entryDataSet.setDrawValues(true)
		entryDataSet.valueTextSize = 11f
		entryDataSet.lineWidth = 1f
		entryDataSet.valueFormatter = MonthValueFormatter
		entryDataSet.valueTypeface = ResourcesCompat.getFont(context, R.font.font_bold)!!
		entryDataSet.valueTextColor = resources.getColor(R.color.neutralDarkPrimary)
		entryDataSet.highLightColor = Color.TRANSPARENT
		fixedDataSet.setDrawIcons(false)
		fixedDataSet.setDrawFilled(false)
		fixedDataSet.setDrawCircles(false)
		fixedDataSet.setDrawValues(false)
		// Drawn transparent, with no circles, values or highlight, so only its extent affects the
		// chart.
		fixedDataSet.color = Color.TRANSPARENT
		fixedDataSet.lineWidth = 1f
		fixedDataSet.isHighlightEnabled = false

		// Existing data is cleared before the new LineData is set and a redraw is posted; a first
		// run only sets the data. In both branches the entry set is added only when it has points,
		// while the fixed set is always added.
		if (findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.data != null && findViewById<WeightLineChart>(
				R.id.weightHistoryChart
			)!!.data.dataSetCount > 0
		) {
			findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.clear()
			val dataSets: ArrayList<ILineDataSet> =
				ArrayList<ILineDataSet>()
			if (entryDataSet.entryCount > 0) {
				dataSets.add(entryDataSet)
			}
			dataSets.add(fixedDataSet)
			val lineData = LineData(dataSets)
			findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.data = lineData
			findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.postInvalidate()
		} else {
			val dataSets: ArrayList<ILineDataSet> =
				ArrayList<ILineDataSet>()
			if (entryDataSet.entryCount > 0) {
				dataSets.add(entryDataSet)
			}
			dataSets.add(fixedDataSet)
			val lineData = LineData(dataSets)
			findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.data = lineData
		}

		// Holds the target weight. A day qualifies when its weight is at or below it.
		val currentWeight = UserProfile.targetWeight

		val qualifyingMarkCalendar = Calendar.getInstance()
		qualifyingMarkCalendar.firstDayOfWeek = Calendar.MONDAY

		var totalDayCount = 0
		// Seeded one day before the last record, which the reversed loop visits first, so that
		// record is never skipped.
		if (weightRecords.isNotEmpty()) {
			qualifyingMarkCalendar.timeInMillis = weightRecords.last().recordTime
			qualifyingMarkCalendar.add(Calendar.DATE, -1)
		}

		var continuousQualifiedDays = 0
		var qualifiedDays = 0
		var lowWeight = Float.MAX_VALUE
		var highWeight = 0f
		var totalWeight = 0f
		var totalRecordDays = 0
		// record days
		for (record in weightRecords.asReversed()) {
			// Only records from currentCalendar's year count. Records from other years do not move
			// the day marker.
			if (DateUtils.isSameYear(record.recordTime, currentCalendar!!.timeInMillis)) {
				// The marker moves to each accepted record, so a record on the same day as the
				// previously accepted one is ignored.
				if (!DateUtils.isSameDay(
						record.recordTime,
						qualifyingMarkCalendar.timeInMillis
					)
				) { // skip if there are two records for the same day
					qualifyingMarkCalendar.timeInMillis = record.recordTime
					if (record.weight < lowWeight) {
						lowWeight = record.weight
					}
					if (record.weight > highWeight) {
						highWeight = record.weight
					}
					// Zero weights are left out of the average but still take part in the low and
					// high checks.
					if (record.weight > 0) {
						totalWeight += record.weight
						++totalRecordDays
					}
					// Streak example with a target of 65.0 and weights visited as 64, 66, 63, 62:
					// qualifiedDays goes 1, 0, 1, 2, so totalDayCount is 3 and
					// continuousQualifiedDays is 2.
					if (record.weight <= currentWeight) {
						qualifyingMarkCalendar.timeInMillis = record.recordTime
						++totalDayCount
						++qualifiedDays
					} else {
						qualifiedDays = 0
					}
					continuousQualifiedDays = kotlin.math.max(
						continuousQualifiedDays,
						qualifiedDays
					)
				}
			}
		}

		// Float.MAX_VALUE means no record of the year was accepted. In that case, or with a zero
		// low, the profile weight is shown instead.
		if (lowWeight == 0f || lowWeight == Float.MAX_VALUE) {
			lowWeight = UserProfile.weight
		}
		if (highWeight == 0f) {
			highWeight = UserProfile.weight
		}

		// With no positive weight in the year, the average falls back to the profile weight.
		var averageWeight = if (totalRecordDays == 0) {
			UserProfile.weight
		} else {
			totalWeight / totalRecordDays
		}

		// All three weights are rounded to one decimal and shown with the unit in a smaller size.
		findViewById<TextView>(R.id.lowWeightTextView)!!.text = formatWeightText(
			MathUtils.roundToOneDecimal(lowWeight),
			context.getString(R.string.kg)
		)
		findViewById<TextView>(R.id.highWeightTextView)!!.text = formatWeightText(
			MathUtils.roundToOneDecimal(highWeight),
			context.getString(R.string.kg)
		)
		findViewById<TextView>(R.id.averageWeightTextView)!!.text = formatWeightText(
			MathUtils.roundToOneDecimal(averageWeight),
			context.getString(R.string.kg)
		)
		findViewById<TextView>(R.id.totalQualifiedDaysTextView)!!.text = formatDayCountText(
			totalDayCount,
			context.getString(R.string.number_of_days)
		)
		findViewById<TextView>(R.id.continuousQualifiedDaysTextView)!!.text = formatDayCountText(
			continuousQualifiedDays,
			context.getString(R.string.number_of_days)
		)
		// Reserves 32dp at the bottom, where the X axis and its labels are placed. The other sides
		// get no offset.
		findViewById<WeightLineChart>(R.id.weightHistoryChart)!!.setViewPortOffsets(
			0f,
			0f,
			0f,
			DisplayUtils.dp2px(context, 32f)
		)
	}

	/**
	 * Dereferences currentCalendar, startCalendar and endCalendar with !!, so it must run after
	 * updateChart has set them. The header text shows the year of currentCalendar with a fixed
	 * range from month 1 to 12.
	 */
	fun updateHeader() {
		var text = "${currentCalendar!!.get(Calendar.YEAR)} \u5e74 1 \u6708 - 12 \u6708"

		findViewById<AppCompatTextView>(R.id.chartDateTextView)!!.text = text

		// An arrow shows the inactive icon when the displayed year is the first or last year of
		// the record span.
		val isStartYear = DateUtils.isSameYear(
			startCalendar!!.timeInMillis,
			currentCalendar!!.timeInMillis
		)
		val isEndYear = DateUtils.isSameYear(
			endCalendar!!.timeInMillis,
			currentCalendar!!.timeInMillis
		)
		findViewById<AppCompatImageView>(R.id.chartLeftArrowImageView)?.apply {
			setImageResource(if (isStartYear) R.drawable.ic_arrow_inactive else R.drawable.ic_arrow_active)
		}
		findViewById<AppCompatImageView>(R.id.chartRightArrowImageView)?.apply {
			setImageResource(if (isEndYear) R.drawable.ic_arrow_inactive else R.drawable.ic_arrow_active)
		}
	}

	/**
	 * Joins the rounded number and the unit, then shrinks the first occurrence of the unit to
	 * 12sp. For example, 65.3 with the kg string gives "65.3" plus the unit, with the span
	 * covering only the unit characters.
	 */
	fun formatWeightText(weight: Float, unit: String): SpannableString {
		var text = MathUtils.roundToOneDecimal(weight).toString() + unit
		if (weight == 0f) {
			text = "0.0" + unit
		}
		val unitTextSpannable: SpannableString = SpannableString(text)
		val unitTextStartIndex = text.indexOf(unit)
		if (unitTextStartIndex >= 0) {
			val unitTextEndIndex = unitTextStartIndex + unit.length
			val textExtraAttrMiniSizeAbsoluteSizeSpan = AbsoluteSizeSpan(
				DisplayUtils.sp2px(
					context,
					12f
				)
					.toInt()
			)
			unitTextSpannable.setSpan(
				textExtraAttrMiniSizeAbsoluteSizeSpan, unitTextStartIndex,
				unitTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}
		return unitTextSpannable
	}

	/**
	 * Same layout as formatWeightText but for a whole number of days: the count at normal size
	 * followed by the unit at 12sp.
	 */
	fun formatDayCountText(days: Int, unit: String): SpannableString {
		val text = days.toString() + unit
		val unitTextSpannable: SpannableString = SpannableString(text)
		val unitTextStartIndex = text.indexOf(unit)
		if (unitTextStartIndex >= 0) {
			val unitTextEndIndex = unitTextStartIndex + unit.length
			val textExtraAttrMiniSizeAbsoluteSizeSpan = AbsoluteSizeSpan(
				DisplayUtils.sp2px(
					context,
					12f
				).toInt()
			)
			unitTextSpannable.setSpan(
				textExtraAttrMiniSizeAbsoluteSizeSpan,
				unitTextStartIndex,
				unitTextEndIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}
		return unitTextSpannable
	}

	/**
	 * Number of monthly slots. It drives the month loop, the X axis entry count (13) and the
	 * points of the fixed line.
	 */
	fun getDisplayedWeightRecordDataSize(): Int {
		return 12;
	}
}
