package com.prinotec.waterpal.remind

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentValues
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.module.remind.data.bean.WeekInfo
import org.junit.Assert.assertNull
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import android.widget.FrameLayout
import com.prinotec.waterpal.module.remind.ui.ExternalHalfScreenRemindActivity
import com.prinotec.waterpal.module.remind.ui.ExternalUnlockRemindActivity
import android.widget.TextView
import com.prinotec.keepalive.PermanentService
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UnitSettingData
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.module.remind.WaterPalRemindConstants
import org.robolectric.Robolectric
import stubserver.StubServer
import java.util.concurrent.TimeUnit
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.RemindReceiver
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.prinotec.waterpal.until
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

/** With reminders on, the app start sets the reminder alarm at the next reminder time, and the alarm posts the drink reminder; its taps. */
@RunWith(RobolectricTestRunner::class)
class DrinkReminderTest {

    /** Home plays the drink sound after a drink; the player needs to know the sound's length. */
    @Before
    fun drinkSound() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    /** The reminder times the app made at start (every day), as times of today. */
    private fun reminderTimesToday(): List<Long> {
        val app = RuntimeEnvironment.getApplication()
        val times = mutableListOf<Long>()
        app.contentResolver.query(AlarmDataProvider.URI_ALARM, null, null, null, "Hour asc,Minute asc")!!.use {
            while (it.moveToNext()) {
                times += Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, it.getInt(it.getColumnIndexOrThrow("Hour")))
                    set(Calendar.MINUTE, it.getInt(it.getColumnIndexOrThrow("Minute")))
                    set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                }.timeInMillis
            }
        }
        return times
    }

    @Test
    fun appStartSetsTheAlarmAndItPostsTheDrinkReminder() {
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        until { reminderTimesToday().isNotEmpty() }
        val now = System.currentTimeMillis()
        val times = reminderTimesToday()
        val expected = times.firstOrNull { it > now }
            ?: Calendar.getInstance().apply { timeInMillis = times.first(); add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis
        until { alarms.peekNextScheduledAlarm()?.triggerAtTime == expected }
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(expected, alarm.triggerAtTime)

        // the alarm goes off (Robolectric delivers no explicit broadcast to a manifest receiver
        // without intent filters, so its intent is handed to RemindReceiver as the system would)
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(RemindReceiver::class.java.name, intent.component!!.className)
        RemindReceiver().onReceive(app, intent)
        ShadowLooper.idleMainLooper()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(10000)
        assertEquals(app.getString(R.string.time_to_hydrate), notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(RemindManager.lastRemindTime > 0)
        // the Me tab's full-screen row is on by default: the half-screen reminder opens too
        assertEquals(ExternalHalfScreenRemindActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // its drink button's broadcast opens the main screen, which records a drink
        val drink = PendingIntent.getBroadcast(app, 10000, Intent(WaterPalRemindConstants.ACTION_DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED)
                .setPackage(app.packageName), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!
        val before = DrinkDataManager.queryTodayDrinkVolume()
        // the system hands it to the receiver the manifest registers for its action
        val tap = shadowOf(drink).savedIntent
        val receiver = app.packageManager.queryBroadcastReceivers(tap, 0).single().activityInfo.name
        (Class.forName(receiver).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, tap)
        val start = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, start.component!!.className)
        assertEquals("EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK", start.getStringExtra("EXTRA_KEY_START_FROM"))
        assertStartRecordsADrink(start, before)
    }

    /** MainActivity, started as a tap starts it, records a drink beyond [before]. */
    private fun assertStartRecordsADrink(start: Intent, before: Float) {
        val main = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        main.windowFocusChanged(true) // the start is handled once the splash is gone and the window has focus
        until { DrinkDataManager.queryTodayDrinkVolume() > before }
        assertTrue(DrinkDataManager.queryTodayDrinkVolume() > before)
    }

    /** The progress notification the keep-alive service shows holds today's total and follows a new drink. */
    @Test
    fun progressNotificationFollowsDrinks() {
        val app = RuntimeEnvironment.getApplication()
        UnitSettingData.volumeUnit = UnitSettingData.UNIT_FL_OZ
        val service = Robolectric.buildService(PermanentService::class.java, Intent("ACTION_KEEP_ALIVE")).create().startCommand(0, 1)
        // hands the service what it starts itself with, as the system would
        fun deliver() {
            ShadowLooper.idleMainLooper()
            while (true) service.withIntent(shadowOf(app).nextStartedService ?: return).startCommand(0, 2).also { ShadowLooper.idleMainLooper() }
        }
        fun shownTotal(): String {
            val views = shadowOf(service.get()).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
            return views.findViewById<TextView>(R.id.todayDrink).text.toString()
        }
        deliver()
        assertEquals(UnitSettingData.getDecimalFormatTransformedVolumeString(DrinkDataManager.queryTodayDrinkVolume()), shownTotal())
        // the target is labelled with the chosen unit
        val target = shadowOf(service.get()).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
        assertTrue(target.findViewById<TextView>(R.id.targetDrink).text.endsWith(app.getString(R.string.fl_oz)))
        var inserted = false
        DrinkDataManager.insertDrinkRecord(DrinkRecord(0, System.currentTimeMillis(), 250f, DrinkSettingData.userDrinkType.id), { inserted = true })
        until { inserted }
        // the service refreshes on its own thread
        until { deliver(); shownTotal() == UnitSettingData.getDecimalFormatTransformedVolumeString(DrinkDataManager.queryTodayDrinkVolume()) }
        assertEquals(UnitSettingData.getDecimalFormatTransformedVolumeString(DrinkDataManager.queryTodayDrinkVolume()), shownTotal())
    }

    /** The alarm opens the half-screen reminder (the full-screen row is on); its drink button records a drink. */
    @Test
    fun halfScreenReminderDrinkButtonRecordsADrink() {
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        RemindSettingData.unlockAlertReminderEnable = true
        until { reminderTimesToday().isNotEmpty() }
        RemindReceiver().onReceive(app, Intent(app, RemindReceiver::class.java))
        ShadowLooper.idleMainLooper()
        val half = shadowOf(app).nextStartedActivity
        assertEquals(ExternalHalfScreenRemindActivity::class.java.name, half.component!!.className)
        val alert = Robolectric.buildActivity(ExternalHalfScreenRemindActivity::class.java, half).setup().get()
        val before = DrinkDataManager.queryTodayDrinkVolume()
        alert.findViewById<View>(R.id.drinkWaterButton).performClick()
        assertTrue(alert.isFinishing)
        val start = shadowOf(app).nextStartedActivity
        assertEquals("EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK", start.getStringExtra("EXTRA_KEY_START_FROM"))
        assertStartRecordsADrink(start, before)
    }

    /** The unlock reminder (the strategy starts it at the unlock, `UserPresentReminderTest`): its close button closes it, its setting button opens the Me tab, its drink button records a drink. */
    @Test
    fun unlockReminderDrinkButtonRecordsADrink() {
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        fun clickIn(id: Int) = Robolectric.buildActivity(ExternalUnlockRemindActivity::class.java).setup().get().also {
            it.dialog!!.findViewById<View>(id).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(it.isFinishing)
        }
        clickIn(R.id.closeButton)
        clickIn(R.id.settingImage)
        val setting = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        setting.windowFocusChanged(true)
        assertEquals(4, setting.get().findViewById<ViewPager>(R.id.viewPager).currentItem)
        val before = DrinkDataManager.queryTodayDrinkVolume()
        clickIn(R.id.drinkWaterButton)
        val start = shadowOf(app).nextStartedActivity
        assertEquals("EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_DRINK", start.getStringExtra("EXTRA_KEY_START_FROM"))
        assertStartRecordsADrink(start, before)
    }

    /** The Me tab's reminder-test row posts the test reminder; while notifications are off it asks for them instead. */
    @Test
    fun meTabReminderTestPostsTheTestNotification() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val main = startOnMeTab()
        fun clickTestRow() = clickReminderRow(main, R.string.reminder_test)
        notifications.setNotificationsEnabled(false)
        clickTestRow()
        assertNull(notifications.getNotification(10000))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        notifications.setNotificationsEnabled(true)
        clickTestRow()
        assertEquals(R.layout.notification_drink_test, notifications.getNotification(10000).contentView.layoutId)
    }

    /** The Me tab's reminder mode, further reminder and interval reach the alarm at once. */
    @Test
    fun modeAndFurtherReminderIntervalMoveTheAlarm() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        until { reminderTimesToday().isNotEmpty() && alarms.peekNextScheduledAlarm() != null }
        RemindSettingData.reminderMode = RemindSettingData.REMINDER_MODE_TURN_OFF
        until { alarms.peekNextScheduledAlarm() == null }
        assertNull(alarms.peekNextScheduledAlarm())
        RemindSettingData.reminderMode = RemindSettingData.REMINDER_MODE_MUTE
        until { alarms.peekNextScheduledAlarm() != null }

        // a listed reminder went off this minute and no drink followed: the further reminder
        // comes one interval later, unless the next listed one is sooner
        DrinkDataManager.deleteAllData() // the drink store outlives a test
        until { DrinkDataManager.queryLastDrinkTime() == 0L }
        val fired = Calendar.getInstance().apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        RemindSettingData.furtherReminderEnable = false
        app.contentResolver.insert(AlarmDataProvider.URI_ALARM, ContentValues().apply {
            put("Enable", 1); put("Hour", fired[Calendar.HOUR_OF_DAY]); put("Minute", fired[Calendar.MINUTE])
            put("SelectedDaysOfWeek", WeekInfo.EVERY_DAY)
        })
        RemindManager.setLastRemindTime(fired.timeInMillis)
        ShadowLooper.idleMainLooper()
        val listed = alarms.peekNextScheduledAlarm()!!.triggerAtTime
        RemindSettingData.furtherReminderEnable = true
        until { alarms.peekNextScheduledAlarm()!!.triggerAtTime != listed || listed <= fired.timeInMillis + 3_600_000 }
        assertEquals(minOf(listed, fired.timeInMillis + 3_600_000), alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        RemindSettingData.reminderInterval = RemindSettingData.REMINDER_INTERVAL_30_MIN
        ShadowLooper.idleMainLooper()
        assertEquals(minOf(listed, fired.timeInMillis + 1_800_000), alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }
}

/** MainActivity started, on the Me tab. */
internal fun startOnMeTab(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
    main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView).findViewHolderForAdapterPosition(4)!!
            .itemView.findViewById<View>(R.id.tabContentView).performClick()
    ShadowLooper.idleMainLooper()
    return main
}

/** Taps the Me tab's reminder row titled [title]. */
internal fun clickReminderRow(main: MainActivity, title: Int) {
    val list = main.tabFragments[4].requireView().findViewById<RecyclerView>(R.id.reminderSettingRecyclerView)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
    (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.title).text == main.getString(title) }
            .findViewById<View>(R.id.content_view).performClick()
    ShadowLooper.idleMainLooper()
}
