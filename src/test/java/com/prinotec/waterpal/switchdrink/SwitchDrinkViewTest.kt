package com.prinotec.waterpal.switchdrink

import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SwitchDrinkViewTest {
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** J1 as the switcher runs it: pick water and the 200 ml preset, confirm, and the host stores the record. */
    @Test
    fun confirmedDrinkReachesTheDrinkStore() {
        DrinkDataManager.updateDBHelper()
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val view = SwitchDrinkView(activity)
        activity.setContentView(view)
        var stored: DrinkRecord? = null
        // the host's part (MainActivity hands the record to HomeFragment.addDrink, which inserts it)
        view.confirmButtonClickedListener = { record ->
            DrinkDataManager.insertDrinkRecord(record!!, object : DrinkDataManager.DrinkInsertSucceedListener {
                override fun onDrinkInsertSucceedListener(record: DrinkRecord) { stored = record }
            })
        }
        view.configure(activity, SwitchDrinkView.SwitchDrinkType.ADD_DRINK, null, false)
        view.showWithAnimation()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        val types = view.findViewById<RecyclerView>(R.id.drinkTypeRecyclerView)
        types.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val presets = view.findViewById<RecyclerView>(R.id.presetDrinkVolumeRecyclerView)
        presets.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        view.findViewById<Button>(R.id.confirmButton).performClick()
        idleUntil { stored != null }

        var mine: DrinkRecord? = null
        DrinkDataManager.queryDrinkRecords(object : DrinkDataManager.DrinkRecordsListener {
            override fun onDrinkRecordsPrepared(records: List<DrinkRecord>) { mine = records.firstOrNull { it.id == stored!!.id } }
        })
        idleUntil { mine != null }
        assertEquals(200f, mine!!.volume)
        assertEquals(view.drinkTypes[0]!!.id, mine!!.drinkTypeId)
    }
}
