package com.prinotec.waterpal.me

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.drink.store.DrinkSettings
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.me.FAQActivity
import com.prinotec.waterpal.main.me.FeedbackActivity
import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MeOtherScreensTest {

    @Test
    fun feedbackIsSentToTheServerAndTheScreenCloses() {
        StubServer.shared()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.feedbackEditText).setText("提醒太少了")
        activity.findViewById<Button>(R.id.submitButton).performClick()
        // Sending is asynchronous, so the main looper is pumped until the screen finishes, for at
        // most 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyFeedbackIsNotSent() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Whitespace only counts as empty. The button stays enabled so the user can try again.
        activity.findViewById<EditText>(R.id.feedbackEditText).setText("  ")
        activity.findViewById<Button>(R.id.submitButton).performClick()
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<Button>(R.id.submitButton).isEnabled)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun chosenBuiltinSoundIsStoredOnBack() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
        val activity = Robolectric.buildActivity(DrinkSoundSettingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val pager = activity.findViewById<ViewPager>(R.id.sound_pager)
        // Among the pager's child views, the built-in list is the one whose adapter is
        // builtinSoundAdapter. single fails if there is none or more than one.
        val list = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<RecyclerView>()
            .single { it.adapter === activity.builtinSoundAdapter }
        // The built-in list has 22 entries.
        assertEquals(22, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(2, activity.selectedBuiltinIndex)
        // The choice is saved on leaving, not on the tap.
        activity.onBackPressed()
        assertEquals(activity.builtinSounds[2].soundUriString, DrinkSettings.getDrinkSoundUri())
        assertFalse(DrinkSettings.isSoundUseCustomAudio())
    }

    @Test
    fun faqBatteryButtonAsksForTheExemption() {
        val activity = Robolectric.buildActivity(FAQActivity::class.java).setup().get()
        val button = activity.findViewById<Button>(R.id.enableBatteryPermissionButton)
        assertTrue(button.isShown)
        assertEquals(activity.getString(R.string.go_to_enable_permission), button.text.toString())
        button.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", intent.action)
        // The exemption request names this app through a package: URI.
        assertEquals("package:" + activity.packageName, intent.dataString)
    }

    /** On a maker with an auto-start list (Xiaomi here) the FAQ shows that step, and its button opens the maker's list. */
    @Test
    fun faqAutoStartStepOpensTheMakersList() {
        // A maker that the FAQ has an auto-start entry for, which makes that step visible.
        ShadowBuild.setManufacturer("Xiaomi")
        val activity = Robolectric.buildActivity(FAQActivity::class.java).setup().get()
        val button = activity.findViewById<Button>(R.id.enableAutoStartPermissionButton)
        assertTrue(button.isShown)
        assertEquals(activity.getString(R.string.faq_auto_start_on_brand_c_desc, activity.getString(R.string.app_name)),
                activity.findViewById<TextView>(R.id.settingAutoStartPermissionDesc).text.toString())
        button.performClick()
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The Me tab's height row opens the picker on the stored height, showing it; OK keeps what it shows. */
    @Test
    fun heightPickerShowsAndKeepsTheHeight() {
        StubServer.shared()
        HBMMKV.putBoolean("MMKV_HAS_AGREED_POLICY", true)
        UserSettingData.userHeight = 160f
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // Position 4 in the bottom tab bar is the Me tab, matching tabFragments[4].
        main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView).findViewHolderForAdapterPosition(4)!!
                .itemView.findViewById<View>(R.id.tabContentView).performClick()
        ShadowLooper.idleMainLooper()
        main.tabFragments[4].requireView().findViewById<View>(R.id.userHeightLayout).performClick()
        val alert = ShadowDialog.getLatestDialog()
        val picker = alert.findViewById<NumberPickerView>(R.id.value_picker)
        // The picker shows its selected value in exactly one EditText child. single fails
        // otherwise.
        val shown = (0 until picker.childCount).map { picker.getChildAt(it) }.filterIsInstance<EditText>().single()
        assertEquals("160", shown.text.toString())
        alert.findViewById<Button>(R.id.ok_button).performClick()
        // OK stores the value shown, which here is the unchanged 160.
        assertEquals(160f, UserSettingData.userHeight)
    }
}
