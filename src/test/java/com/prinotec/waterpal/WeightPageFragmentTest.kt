package com.prinotec.waterpal

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.drink.store.UserProfile
import app.storage.KeyValueStore
import app.weight.dao.WeightRecord
import app.weight.page.WeightPageFragment
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase
import com.prinotec.waterpal.main.weight.view.WeightMainBMIView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class WeightPageFragmentTest {

    @Test
    fun weightPageShowsStoredWeightAndRecord() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The profile weight and height in the settings, and a record of today in the weight database
        // (Room refuses the main thread, as the app's editors do).
        KeyValueStore.put("MMKV_USER_WEIGHT", 62.5f)
        KeyValueStore.put("MMKV_USER_HEIGHT", 160f)
        val dao = WeightRecordDatabase.getInstance(activity).getWeightDao()
        Executors.newSingleThreadExecutor().submit { dao.insert(WeightRecord(System.currentTimeMillis(), 61.8f)) }.get()

        val page = WeightPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        activity.supportFragmentManager.executePendingTransactions()
        val view = page.requireView()
        assertEquals("62.5kg", view.requireViewById<TextView>(R.id.currentWeightTextView).text.toString())
        assertEquals(24.4f, view.requireViewById<WeightMainBMIView>(R.id.bmiView).bmi)

        // The record list under the day chart fills once the records arrive from the database.
        val list = view.requireViewById<RecyclerView>(R.id.weightRecordsRecyclerView)
        val deadline = System.currentTimeMillis() + 5000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("61.8kg", item.requireViewById<TextView>(R.id.weightTextView).text.toString())
        // Profile 62.5 kg against the last record 61.8 kg.
        assertEquals("0.7kg", view.requireViewById<TextView>(R.id.weightDifferenceTextView).text.toString())
    }

    @Test
    fun targetWeightDefaultsToBmi21AtTheStoredHeight() {
        KeyValueStore.put("MMKV_USER_HEIGHT", 175f)
        // 1.75 m squared times 21 is 64.3125 kg, shown to one decimal.
        assertEquals(64.3f, UserProfile.targetWeight)
        KeyValueStore.put("MMKV_USER_TARGET_WEIGHT", 70f)
        assertEquals(70f, UserProfile.targetWeight)
    }
}
