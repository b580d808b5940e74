package com.prinotec.waterpal

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pet.ui.PetFragment
import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** J9: the Pet tab shows the pet's growth from the server; today's drinks turn on the day's tasks. */
@RunWith(RobolectricTestRunner::class)
class PetFragmentTest {

    @After
    fun removeTodaysDrinks() {
        DrinkDataManager.deleteAllData()
        idleUntil { DrinkDataManager.queryTodayDrinkCount() == 0 }
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun showPetPage(): View {
        StubServer.shared()
        // no drinks stored today (other tests share the drink database)
        DrinkDataManager.deleteAllData()
        idleUntil { DrinkDataManager.queryTodayDrinkCount() == 0 }
        val activity = Robolectric.buildActivity(HBActivity::class.java).setup().get()
        val fragment = PetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        activity.supportFragmentManager.executePendingTransactions()
        val view = fragment.requireView()
        // GET /api/growth answers on OkHttp's thread and hands the result to the main thread
        idleUntil { view.findViewById<TextView>(R.id.unlockedPetTextView)!!.text.isNotEmpty() }
        return view
    }

    private fun taskRow(view: View, index: Int): View {
        val tasks = view.findViewById<RecyclerView>(R.id.taskRecyclerView)!!
        tasks.measure(0, 0); tasks.layout(0, 0, 1080, 1920)
        return tasks.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun taskButton(view: View, index: Int) = taskRow(view, index).findViewById<TextView>(R.id.confirmTextView)!!.text.toString()

    @Test
    fun petPageShowsTheGrowthStateFromTheServer() {
        val view = showPetPage()
        // a new visitor: level 1 of six pets, no score yet, nothing signed or done today
        assertEquals("Little fish", view.findViewById<TextView>(R.id.unlockedPetTextView)!!.text.toString())
        assertEquals("0/100", view.findViewById<TextView>(R.id.petScoreTextView)!!.text.toString())
        assertEquals(7, view.findViewById<RecyclerView>(R.id.petRecyclerView)!!.adapter!!.itemCount)
        assertEquals(7, view.findViewById<RecyclerView>(R.id.signRecyclerView)!!.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.signButton)!!.visibility)
        assertEquals(3, view.findViewById<RecyclerView>(R.id.taskRecyclerView)!!.adapter!!.itemCount)
        assertEquals("First cup today", taskRow(view, 0).findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("去完成", taskButton(view, 0))
    }

    @Test
    fun firstDrinkOfTheDayMakesTheFirstTaskReady() {
        val view = showPetPage()
        val firstTaskDrop = view.findViewById<ViewGroup>(R.id.petScoreWaterView)!!.getChildAt(1) as TextView
        assertEquals(View.GONE, firstTaskDrop.visibility)

        // a drink stored today signals the drink-data channel the page watches
        DrinkDataManager.insertDrinkRecord(DrinkRecord(0, System.currentTimeMillis(), 250f, 1), object : DrinkDataManager.DrinkInsertSucceedListener {
            override fun onDrinkInsertSucceedListener(record: DrinkRecord) {}
        })
        idleUntil { firstTaskDrop.visibility == View.VISIBLE }
        assertEquals("+10", firstTaskDrop.text.toString())
        assertEquals("领取", taskButton(view, 0))
        assertEquals("去完成", taskButton(view, 1))
    }
}
