package com.prinotec.waterpal.switchdrink

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import app.util.DateUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.drink.store.DrinkSettings
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.prinotec.waterpal.main.view.switchdrinkview.CustomizedDrinkActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs each test in Robolectric, so the main looper is advanced only by the test's own idle calls.
 */
@RunWith(RobolectricTestRunner::class)
class SwitchDrinkViewTest {
    /**
     * Advances the main looper 50 ms at a time and sleeps 10 ms of real time so work on other
     * threads can finish; after 10 s of real time it returns without failing, and the assertions
     * that follow report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** A drink as the switcher records it: pick water and the 200 ml preset, confirm, and the host stores the record. */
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
        // Lets the show animation run; until the lists are laid out,
        // findViewHolderForAdapterPosition gives null and the clicks below would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        val types = view.findViewById<RecyclerView>(R.id.drinkTypeRecyclerView)
        // Type position 0 and preset position 1 are what the assertions check: view.drinkTypes[0]
        // and 200 ml.
        types.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val presets = view.findViewById<RecyclerView>(R.id.presetDrinkVolumeRecyclerView)
        presets.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        view.findViewById<Button>(R.id.confirmButton).performClick()
        idleUntil { stored != null }

        var mine: DrinkRecord? = null
        // The record is found by the id the insert returned, so records already in the store do
        // not disturb the check.
        DrinkDataManager.queryDrinkRecords(object : DrinkDataManager.DrinkRecordsListener {
            override fun onDrinkRecordsPrepared(records: List<DrinkRecord>) { mine = records.firstOrNull { it.id == stored!!.id } }
        })
        idleUntil { mine != null }
        assertEquals(200f, mine!!.volume)
        assertEquals(view.drinkTypes[0]!!.id, mine!!.drinkTypeId)
    }

    /** Editing a record's time on a 12-hour clock: the picker opens at the record's afternoon hour, and OK keeps it. */
    @Test
    fun timePickerKeepsAnAfternoonTimeOnA12HourClock() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // Set before the time text is clicked, so the dialog is built under the 12-hour setting.
        Settings.System.putString(activity.contentResolver, Settings.System.TIME_12_24, "12")
        // 15:30 shows as 3:30 PM on a 12-hour clock; if the afternoon were lost on OK, the record
        // would come back 12 hours early and the assertion would fail.
        val at = DateUtils.getStartOfDay() + DateUtils.toMillis(15, 30)
        val record = DrinkRecord(0, at, 200f, 0)
        val view = SwitchDrinkView(activity)
        activity.setContentView(view)
        view.configure(activity, SwitchDrinkView.SwitchDrinkType.UPDATE_DRINK_RECORD, record, false)
        view.findViewById<TextView>(R.id.drinkTimeTextView).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // OK without touching the picker: the time must come back unchanged, and the check reads
        // the same record object that was passed to configure.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(at, record.time)
    }

    /** A customized drink (name, 80% water from the picker) is stored and the open switcher shows it. */
    @Test
    fun customizedDrinkJoinsTheSwitcher() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The switcher exists before the customized drink is saved, so the last check shows that
        // an already built switcher picks the new type up.
        val view = SwitchDrinkView(host)
        val activity = Robolectric.buildActivity(CustomizedDrinkActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.inputDrinkNameEditText).setText("Lemon tea")
        activity.findViewById<TextView>(R.id.drinkWaterPercentTextView).performClick()
        val picker = ShadowDialog.getLatestDialog()
        // Index 4 reads "80%", which becomes coefficient 0.8, as the assertions below show.
        picker.findViewById<NumberPickerView>(R.id.percentPickerView).value = 4
        picker.findViewById<TextView>(R.id.okButton).performClick()
        assertEquals("80%", activity.findViewById<TextView>(R.id.drinkWaterPercentTextView).text.toString())
        activity.findViewById<Button>(R.id.confirmButton).performClick()
        // Runs what the confirm click left on the main looper before the store is read.
        shadowOf(Looper.getMainLooper()).idle()

        val stored = DrinkSettings.loadDrinkTypes(activity).single { it.customizedName == "Lemon tea" }
        assertTrue(stored.isCustomized && stored.isSelectable)
        assertEquals(0.8f, stored.coefficient)
        assertEquals(1024, shadowOf(activity).resultCode)
        assertTrue(view.drinkTypes.any { it?.id == stored.id })
        view.release()
    }
}
