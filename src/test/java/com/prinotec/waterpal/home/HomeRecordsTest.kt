package com.prinotec.waterpal.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.CheckBox
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.prinotec.waterpal.until
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ad.manager.AdHelper
import app.ad.reward.RewardAdManager
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UnitSettingData
import com.prinotec.waterpal.common.utils.MathUtils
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

/** A drink stored through the data manager shows in the home records list, as the home tab loads it. */
@RunWith(RobolectricTestRunner::class)
class HomeRecordsTest {

    /**
     * Turns a callback into a value by pumping the main looper, where the callbacks arrive. After
     * 10 s, result!! throws, so a null value can never be returned.
     */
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

    /** Home lists today's stored drinks newest first, also once a drink is added; a tapped row opens that row's record. */
    @Test
    fun storedDrinksShowInHomesListNewestFirst() {
        val now = System.currentTimeMillis()
        for ((i, volume) in listOf(111f, 122f, 133f).withIndex()) {
            // The times are now − 3000, − 2000 and − 1000 ms, so 133 is the newest. A run in the
            // first 3 s after midnight would put some of these in the day before.
            await<DrinkRecord> { done -> DrinkDataManager.insertDrinkRecord(DrinkRecord(0, now - 3000 + i * 1000, volume, DrinkSettingData.userDrinkType.id), { done(it) }) }
        }
        HBMMKV.putBoolean("MMKV_HAS_AGREED_POLICY", true)
        // 701 is the mode the fast-mode box leaves behind (see the picker test). In it, a tap on
        // the cup adds a drink at once.
        DrinkSettingData.drinkMode = 701
        // Without media info for the data source, Robolectric's player fails when the drink sound
        // is prepared.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        val list = main.tabFragments[0].requireView().findViewById<RecyclerView>(R.id.recordsRecyclerView)
        fun volumes(): List<String> {
            // Rows that were not laid out have no view holder. The 5000 px tall layout lets every
            // row be looked up.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 5000)
            return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.drinkVolume).text.toString().substringBefore("ml") }
        }
        // Other rows can be in the list, such as the one the cup tap adds, so only these three are
        // kept.
        fun order() = volumes().filter { it in listOf("111", "122", "133") }
        assertEquals(listOf("133", "122", "111"), order())
        val row = list.findViewHolderForAdapterPosition(volumes().indexOf("122"))!!.itemView
        assertEquals(DrinkSettingData.userDrinkType.getName(main), row.findViewById<TextView>(R.id.drinkType).text.toString())
        row.performClick()
        assertEquals(122f, main.findViewById<SwitchDrinkView>(R.id.switchDrinkView).drinkVolume)

        val count = volumes().size
        tapCup(main)
        until { volumes().size == count + 1 }
        assertEquals(listOf("133", "122", "111"), order())
        // The added drink is the newest row and uses the current cup volume.
        assertEquals(DrinkSettingData.userCupVolume.toInt().toString(), volumes()[0])
    }

    /** In fl oz the total shows each of today's records converted once. */
    @Test
    fun totalInFlOzConvertsEachRecordOnce() {
        await<DrinkRecord> { done -> DrinkDataManager.insertDrinkRecord(DrinkRecord(0, System.currentTimeMillis(), 296f, DrinkSettingData.userDrinkType.id), { done(it) }) }
        HBMMKV.putBoolean("MMKV_HAS_AGREED_POLICY", true)
        UnitSettingData.volumeUnit = UnitSettingData.UNIT_FL_OZ
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        val today = await<List<DrinkRecord>> { done -> DrinkDataManager.queryTodayDrinkRecords({ done(it) }) }
        // Each record is converted and rounded to one decimal before summing, and the sum is
        // rounded again. This matches converting each record only once.
        val expected = MathUtils.roundToOneDecimal(today.map { MathUtils.roundToOneDecimal(UnitSettingData.getTransformedVolume(it.actualVolume.toFloat())) }.sum())
        assertEquals(expected, main.tabFragments[0].requireView().findViewById<TextView>(R.id.totalDrinkVolumeTextView).text.toString().toFloat(), 0.01f)
    }

    /** Once the day's target is reached the home tab asks once whether to keep reminding; the answer is kept. */
    @Test
    fun furtherRemindQuestionKeepsTheAnswer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val alert = FurtherRemindAlert(activity)
        alert.show()
        // The flag is set when the question is shown, not when it is answered, so it is asked only
        // once.
        assertTrue(RemindSettingData.hasCheckedFurtherRemind)
        alert.findViewById<View>(R.id.no_button).performClick()
        assertFalse(RemindSettingData.furtherReminderEnable)
        assertFalse(alert.isShowing)
    }

    private fun tapCup(main: MainActivity) {
        val cup = main.tabFragments[0].requireView().findViewById<View>(R.id.addDrinkLayout)
        // A DOWN then an UP at the same point, both at the current uptime.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val t = SystemClock.uptimeMillis()
            cup.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0))
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun today330s() =
        await<List<DrinkRecord>> { done -> DrinkDataManager.queryTodayDrinkRecords({ done(it) }) }.count { it.volume == 330f }

    /** From MainActivity: in mode 700 the cup opens the picker to add (with the locked type and its unlock
     *  button); the 330 ml chosen there is recorded; with the fast-mode box ticked the next tap adds at once. */
    @Test
    fun cupOpensThePickerThenFastModeAddsAtOnce() {
        // the backend serves the unlock reward video (the app fetched its config at start), so the locked type shows its lock
        until { RewardAdManager.isReady("unlock_drink_type_reward_video") }
        HBMMKV.putBoolean("MMKV_HAS_AGREED_POLICY", true)
        DrinkSettingData.drinkMode = 700
        // the drink sound of an add plays through the platform player
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        val before = today330s()
        tapCup(main)
        val picker = main.findViewById<SwitchDrinkView>(R.id.switchDrinkView)
        assertEquals(View.VISIBLE, picker.visibility)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.drinkTimeTextView).visibility)
        val cell = picker.findViewById<RecyclerView>(R.id.drinkTypeRecyclerView)
            .findViewHolderForAdapterPosition(picker.drinkTypes.indexOfFirst { it?.isLocked == true })!!.itemView
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.lockImageView).visibility)
        cell.performClick()
        val unlock = ShadowDialog.getLatestDialog()
        assertTrue(unlock.findViewById<View>(R.id.watchVideoUnlockLayout).isShown)
        unlock.dismiss()

        // Preset position 3 is taken to be the 330 ml cup that today330s counts.
        picker.findViewById<RecyclerView>(R.id.presetDrinkVolumeRecyclerView).findViewHolderForAdapterPosition(3)!!
            .itemView.performClick()
        // Ticked before confirming, this box switches the mode to 701, as checked below.
        picker.findViewById<CheckBox>(R.id.fastModeCheckBox).isChecked = true
        picker.findViewById<Button>(R.id.confirmButton).performClick()
        until { today330s() == before + 1 }
        assertEquals(before + 1, today330s())
        assertEquals(701, DrinkSettingData.drinkMode)

        // past the cup's lock against a double add (2480 ms)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        tapCup(main)
        until { today330s() == before + 2 }
        assertEquals(before + 2, today330s())
    }
}
