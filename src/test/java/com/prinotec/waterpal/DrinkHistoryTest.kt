/*
 * Runs Robolectric tests of drink history: records go through the DrinkDataManager object, which
 * groups them into one DrinkHistory per day, and the trend views turn histories or records into
 * bar charts. The manager answers through callbacks, so each test waits in idleUntil, which pumps
 * the main looper until a flag set by a callback turns true. The database is opened before each
 * test and emptied after it. The view tests feed data straight into month, week and day views and
 * read the chart, the marker and the weekday strip.
 */
package com.prinotec.waterpal

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.prinotec.waterpal.main.history.view.chart.WeekMonthBarChart
import com.prinotec.waterpal.main.history.view.month.MonthHistoryTrendView
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import android.os.SystemClock
import android.view.MotionEvent
import android.graphics.Bitmap
import android.graphics.Canvas
import app.util.DateUtils
import com.github.mikephil.charting.components.YAxis
import com.prinotec.waterpal.main.history.view.chart.WeekMonthBarChartMarkerView
import com.prinotec.waterpal.main.history.view.week.WeekHistoryTrendView
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.data.bean.DrinkRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class DrinkHistoryTest {
    /**
     * One hour in milliseconds, used to place records relative to the start of today.
     */
    private val hour = 3_600_000L

    @Before
    fun freshDatabase() {
        StubServer.shared()
        // the manager is an object: it opens this test's database
        DrinkDataManager.updateDBHelper()
    }

    @After
    fun emptyDatabase() {
        // the manager outlives this test: its database is left empty for the next
        DrinkDataManager.deleteAllData()
        // The teardown waits for the callback of a query issued after the delete before it
        // returns.
        var emptied = false
        DrinkDataManager.queryDrinkRecords({ emptied = true })
        idleUntil { emptied }
    }

    /** Runs the main looper until [done] holds (the manager works on its own thread). */
    private fun idleUntil(done: () -> Boolean) {
        // After 10 seconds the loop gives up without an error, so a callback that never comes
        // shows up as a failing assertion, not a hung test.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Idling runs the callbacks posted to the main looper, and the short sleep gives the
            // manager's thread time to work between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun store(vararg records: DrinkRecord) {
        // Counts insert callbacks, and the wait ends only once every record passed in has reported
        // back; with no records it ends at once.
        var stored = 0
        records.forEach {
            DrinkDataManager.insertDrinkRecord(it, object : DrinkDataManager.DrinkInsertSucceedListener {
                override fun onDrinkInsertSucceedListener(record: DrinkRecord) { stored++ }
            })
        }
        idleUntil { stored == records.size }
    }

    @Test
    fun recordsOfADayAreSummedIntoThatDaysHistory() {
        val today = HBDateUtil.getCurrentDayStart()
        // today - 20h is 04:00 on the previous day and the other two fall on today, so the
        // expected result is yesterday with 100 and one drink, and today with 200 + 300 = 500 and
        // two drinks.
        store(DrinkRecord(0, today - 20 * hour, 100f, 0), DrinkRecord(0, today + hour, 200f, 0), DrinkRecord(0, today + 2 * hour, 300f, 0))
        var histories: List<DrinkHistory>? = null
        DrinkDataManager.queryDrinkHistories(object : DrinkDataManager.DrinkHistoriesListener {
            override fun onDrinkHistoriesPrepared(prepared: List<DrinkHistory>) { histories = prepared }
        }, null)
        idleUntil { histories != null }
        // Each history is dated by its day's start, so 04:00 yesterday falls under today - 24h;
        // the list runs oldest first.
        assertEquals(listOf(today - 24 * hour, today), histories!!.map { it.date })
        assertEquals(listOf(100f, 500f), histories!!.map { it.totalDrinkVolume })
        assertEquals(listOf(1, 2), histories!!.map { it.dailyDrinkCount })
    }

    /** A record edited to a time on another day is summed into that day's history. */
    @Test
    fun anEditedRecordMovesToTheDayOfItsNewTime() {
        val today = HBDateUtil.getCurrentDayStart()
        var edited: DrinkRecord? = null
        // Inserts with its own listener to keep the record the callback hands back, which is the
        // one edited below.
        DrinkDataManager.insertDrinkRecord(DrinkRecord(0, today - 20 * hour, 100f, 0), object : DrinkDataManager.DrinkInsertSucceedListener {
            override fun onDrinkInsertSucceedListener(record: DrinkRecord) { edited = record }
        })
        idleUntil { edited != null }
        store(DrinkRecord(0, today + hour, 200f, 0))
        // Moves the record from 04:00 yesterday to 03:00 today, so today should then hold 100 +
        // 200 = 300.
        edited!!.drinkTime = today + 3 * hour
        DrinkDataManager.updateDrinkRecord(edited!!)
        var histories: List<DrinkHistory>? = null
        DrinkDataManager.queryDrinkHistories(object : DrinkDataManager.DrinkHistoriesListener {
            override fun onDrinkHistoriesPrepared(prepared: List<DrinkHistory>) { histories = prepared }
        }, null)
        idleUntil { histories != null }
        // Yesterday is gone from the list, so a day left with no records produces no history.
        assertEquals(listOf(today), histories!!.map { it.date })
        assertEquals(listOf(300f), histories!!.map { it.totalDrinkVolume })
    }

    /** The month view's arrows move a month: from December, previous shows November with its day totals. */
    @Test
    fun monthViewPreviousShowsTheMonthBefore() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = MonthHistoryTrendView(activity)
        // clear() zeroes the time fields, so each date is midnight of that day; months are the
        // zero-based Calendar constants.
        fun day(month: Int, day: Int) = Calendar.getInstance().apply { clear(); set(2025, month, day) }
        view.updateDrinkHistories(listOf(DrinkHistory(900f, 2000f, day(Calendar.NOVEMBER, 10).timeInMillis, 0, 3),
                DrinkHistory(400f, 2000f, day(Calendar.DECEMBER, 2).timeInMillis, 0, 1)))
        // With December 15 selected, the left arrow should step back to November.
        view.selectedDate = day(Calendar.DECEMBER, 15)
        view.findViewById<Button>(R.id.actualChartLeftClickedButton).performClick()
        assertEquals("2025/11", view.findViewById<TextView>(R.id.chartDateTextView).text.toString())
        val bars = view.findViewById<WeekMonthBarChart>(R.id.weekMonthBarChart).data.barData.getDataSetByIndex(0)
        // One bar per day of November gives 30 entries, and the 10th day is index 9; a sum of
        // exactly 900 shows that December's 400 is not drawn in November.
        assertEquals(30, bars.entryCount)
        assertEquals(900f, bars.getEntryForIndex(9).y)
        assertEquals(900f, (0 until 30).sumOf { bars.getEntryForIndex(it).y.toDouble() }.toFloat())
    }

    @Test
    fun tappingAWeekBarShowsThatDaysTotalInTheMarker() {
        val now = System.currentTimeMillis()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val week = WeekHistoryTrendView(activity)
        activity.setContentView(week)
        // Two records a second apart, 200 + 300, give today a bar of 500 from two drinks.
        week.updateDrinkRecords(listOf(DrinkRecord(0, now, 200f, 0), DrinkRecord(0, now - 1000, 300f, 0)))
        shadowOf(Looper.getMainLooper()).idle()
        val chart = week.findViewById<WeekMonthBarChart>(R.id.weekMonthBarChart)
        // The bar's x value is today's offset in days from the start of its week.
        val day = DateUtils.daysBetween(DateUtils.getWeekStartTime(now), DateUtils.dayStart(now))
        // a tap on today's bar, half way up
        val at = chart.getPixelForValues(day.toFloat(), 250f, YAxis.AxisDependency.LEFT)
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap on the bar.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x.toFloat(), at.y.toFloat(), 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
        assertEquals(day.toFloat(), chart.highlighted!!.single().x)
        // Drawing refreshes the marker for the highlighted entry, so its text views are read only
        // after a draw onto an offscreen bitmap.
        chart.draw(Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)))
        val marker = chart.marker as WeekMonthBarChartMarkerView
        assertTrue(marker.drinkVolumeTextView.text.startsWith("500"))
        // The count appears between spaces in the marker text, so " 2 " matches the count and not
        // a digit inside another number.
        assertTrue(marker.punchInCountTextView.text.contains(" 2 "))
        // laid out after its text is set, so the text is not clipped to the empty marker's width
        assertTrue(marker.drinkVolumeTextView.width > 0)
    }

    @Test
    fun dayViewsWeekStripNamesMondayToSunday() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val day = DayHistoryTrendView(activity)
        activity.setContentView(day)
        // An empty list still fills the weekday strip.
        day.updateDrinkRecords(emptyList())
        val strip = day.findViewById<RecyclerView>(R.id.daysOfWeekRecyclerView)
        // Only laid-out positions have view holders, so mapNotNull skips the labels not yet bound.
        fun labels() = (0 until 7).mapNotNull { strip.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.dayOfWeekTextView)?.text?.toString() }
        // Each round measures and lays out the strip at 1080 × 200 so its holders get created,
        // until all seven labels are present.
        idleUntil { strip.measure(0, 0); strip.layout(0, 0, 1080, 200); labels().size == 7 }
        assertEquals(listOf("一", "二", "三", "四", "五", "六", "日"), labels())
    }
}
