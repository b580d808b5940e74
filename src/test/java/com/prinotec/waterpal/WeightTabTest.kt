package com.prinotec.waterpal

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drink.store.UserProfile
import app.weight.page.WeightPageFragment
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.main.weight.view.WeightReminderSettingView
import java.util.concurrent.TimeUnit
import android.app.AlarmManager
import android.app.NotificationManager
import app.util.DateUtils
import com.prinotec.waterpal.main.weight.remind.WeightReceiver
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** A press on the Weight page's record button (it acts on its touch, not on a click). */
internal fun pressRecord(page: WeightPageFragment) {
    val button = page.requireView().findViewById<View>(R.id.recordWeightLayout)
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        // Down and up share one time, a press of zero length.
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0))
    }
    // One second of looper time lets the page's posted work run.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

/** The Weight tab's guide, record editor, target editor and reminder sheet, on the real page and stores; the reminder. */
@RunWith(RobolectricTestRunner::class)
class WeightTabTest {
    @Test
    fun guideThenRecordTargetAndReminder() {
        StubServer.shared()
        // With the policy already agreed, the main screen shows no consent dialog.
        HBMMKV.putBoolean("MMKV_HAS_AGREED_POLICY", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Six seconds let the splash end.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // Tab 2 is the Weight page.
        main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView).findViewHolderForAdapterPosition(2)!!
                .itemView.findViewById<View>(R.id.tabContentView).performClick()
        ShadowLooper.idleMainLooper()
        val page = main.tabFragments[2] as WeightPageFragment
        val view = page.requireView()

        // before the guide is done, the record button shows the guide; its start button finishes it
        pressRecord(page)
        val guide = view.findViewById<View>(R.id.weightSettingGuideView)
        assertEquals(View.VISIBLE, guide.visibility)
        // The guide has two steps: continue, then start.
        guide.findViewById<View>(R.id.continueButton).performClick()
        guide.findViewById<View>(R.id.startButton).performClick()
        assertEquals(View.GONE, guide.visibility)
        assertTrue(HBMMKV.getBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", false))
        assertTrue(HBMMKV.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false))
        // The guide's first record is stored off the main thread, so its arrival is awaited.
        until { page.getWeightRecords().size == 1 }
        assertEquals(UserProfile.weight, page.getWeightRecords()[0].weight)

        // now the record button opens the editor at the profile's weight; confirming stores a second record
        UserProfile.weight = 54.5f
        pressRecord(page)
        val editor = main.findViewById<WeightEditView>(R.id.weightEditView)
        assertEquals(View.VISIBLE, editor.visibility)
        val kg = main.getString(R.string.kg)
        assertEquals("54.5$kg", editor.findViewById<TextView>(R.id.weightTextView).text.toString())
        editor.findViewById<View>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Confirming leaves the editor INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, editor.visibility)
        until { page.getWeightRecords().size == 2 }
        assertEquals(2, page.getWeightRecords().size)
        assertEquals(54.5f, UserProfile.weight)

        // the target row opens the editor on the target; confirming stores the ruler's value as shown
        UserProfile.targetWeight = 53.8f
        view.findViewById<View>(R.id.weightTargetLayout).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("53.8$kg", editor.findViewById<TextView>(R.id.weightTextView).text.toString())
        editor.findViewById<View>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(53.8f, UserProfile.targetWeight)
        // Compared with the page's own span builder, so the test does not repeat its formatting.
        assertEquals(page.buildWeightSpan(UserProfile.targetWeight, main.getString(R.string.kg), 12f).toString(),
                view.findViewById<TextView>(R.id.weightTargetTextView).text.toString())

        // the reminder row opens the sheet; confirming stores the picked time and the page shows it
        view.findViewById<View>(R.id.weightReminderLayout).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val sheet = main.findViewById<WeightReminderSettingView>(R.id.weightReminderSettingView)
        // Only the hour is picked. The stored time is in ms from midnight: 9 × 3,600,000 =
        // 32,400,000.
        sheet.findViewById<cn.carbswang.android.numberpickerview.library.NumberPickerView>(R.id.hourNumberPicker).value = 9
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(9 * 3600000L, HBMMKV.getLong("MMKV_WEIGHT_REMINDER_TIME", 0L))
        assertEquals("09:00", view.findViewById<TextView>(R.id.weightReminderTextView).text.toString())

        // the alarm is set at 9:00; it posts the reminder, whose tap opens the Weight tab's editor
        val app = main.application
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val nine = DateUtils.getCurrentDayStart() + 9 * 3600000L
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == WeightReceiver::class.java.name }
        // The alarm is today's 9:00, or tomorrow's if today's has passed; 86,400,000 ms is one
        // day.
        assertTrue(alarm.triggerAtTime == nine || alarm.triggerAtTime == nine + 86400000L)
        // The alarm's intent is handed straight to the receiver instead of waiting for the alarm.
        shadowOf(alarm.operation).savedIntent.let { WeightReceiver().onReceive(app, it) }
        ShadowLooper.idleMainLooper()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(10002)
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The tap intent must resolve to exactly one registered receiver, TransferReceiver.
        assertEquals(TransferReceiver::class.java.name, app.packageManager.queryBroadcastReceivers(tap, 0).single().activityInfo.name)
        TransferReceiver().onReceive(app, tap)
        val start = shadowOf(app).nextStartedActivity
        assertEquals("EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_WEIGHT", start.getStringExtra("EXTRA_KEY_START_FROM"))
        // the main screen, on Home, handles that start as it does when started with it
        main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView).findViewHolderForAdapterPosition(0)!!
                .itemView.findViewById<View>(R.id.tabContentView).performClick()
        ShadowLooper.idleMainLooper()
        // The start is handled on the running activity instead of building a new one.
        main.handleStartIntent(start)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.VISIBLE, main.findViewById<WeightEditView>(R.id.weightEditView).visibility)
    }
}
