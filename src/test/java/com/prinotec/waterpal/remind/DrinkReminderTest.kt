package com.prinotec.waterpal.remind

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.RemindReceiver
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.prinotec.waterpal.until
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/** J10: with reminders on, the app start sets the reminder alarm at the next reminder time, and the alarm posts the drink reminder. */
@RunWith(RobolectricTestRunner::class)
class DrinkReminderTest {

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
    }
}
