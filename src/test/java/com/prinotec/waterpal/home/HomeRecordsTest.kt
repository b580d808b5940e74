package com.prinotec.waterpal.home

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.bean.DrinkRecord
import org.junit.Assert.assertEquals
import android.view.View
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.main.home.FurtherRemindAlert
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.prinotec.waterpal.main.view.DrinkRecordAdapter

/** J1: a drink stored through the data manager shows in the home records list, as the home tab loads it. */
@RunWith(RobolectricTestRunner::class)
class HomeRecordsTest {

    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun storedDrinkShowsInTheDaysList() {
        val record = DrinkRecord(0, System.currentTimeMillis(), 300f, DrinkSettingData.userDrinkType.id)
        val inserted = await<DrinkRecord> { done -> DrinkDataManager.insertDrinkRecord(record, { done(it) }) }
        // the store outlives a test here, so other tests' records of today may be in it too
        val today = await<List<DrinkRecord>> { done -> DrinkDataManager.queryTodayDrinkRecords({ done(it) }) }
            .filter { it.drinkTime == inserted.drinkTime }
        assertEquals(1, today.size)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = DrinkRecordAdapter(activity, ArrayList())
        list.adapter = adapter
        activity.setContentView(list)
        adapter.update(ArrayList(today))
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.drink_volume_and_actual_drink_volume_desc, 300, inserted.actualVolume),
                row.findViewById<TextView>(R.id.drinkVolume)!!.text.toString())
        assertEquals(inserted.drinkType.getName(activity), row.findViewById<TextView>(R.id.drinkType)!!.text.toString())
    }

    /** Once the day's target is reached the home tab asks once whether to keep reminding; the answer is kept. */
    @Test
    fun furtherRemindQuestionKeepsTheAnswer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val alert = FurtherRemindAlert(activity)
        alert.show()
        assertTrue(RemindSettingData.hasCheckedFurtherRemind)
        alert.findViewById<View>(R.id.no_button).performClick()
        assertFalse(RemindSettingData.furtherReminderEnable)
        assertFalse(alert.isShowing)
    }
}
