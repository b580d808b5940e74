package com.prinotec.waterpal.remind

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.prinotec.waterpal.until
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The reminder times screen lists the default reminders the app made at start, and adds one. */
@RunWith(RobolectricTestRunner::class)
class RemindTimeTest {

    private fun openScreen(): RemindTimeSettingActivity {
        val screen = Robolectric.buildActivity(RemindTimeSettingActivity::class.java).setup().get()
        // The items load asynchronously from the alarm database.
        until { RemindTimeSettingActivity.getItems(screen).isNotEmpty() }
        return screen
    }

    @Test
    fun defaultRemindersEveryTwoHoursFromWakeUpThenAddOne() {
        val screen = openScreen()
        // Converted to minutes since midnight, so 07:30 becomes 450.
        val times = RemindTimeSettingActivity.getItems(screen).map { it.hour * 60 + it.minute }
        // wakeUpTime is compared in ms of the day, so dividing by 60000 gives minutes: 27_000_000
        // becomes 450, which is 07:30.
        assertEquals((UserSettingData.wakeUpTime / 60000).toInt(), times.first())
        // Neighbours must be exactly 120 minutes apart. A list of one time passes.
        assertTrue(times.zipWithNext().all { (a, b) -> b - a == 120 })

        screen.findViewById<View>(R.id.fab).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Sets the time in the picker, then confirms it as a user would.
        picker.updateTime(23, 45)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(RemindTimeSettingActivity.getItems(screen).any { it.hour == 23 && it.minute == 45 })

        // stored: a new screen reads it back from the alarm database
        val again = openScreen()
        // The new screen also reads the times asynchronously.
        until { RemindTimeSettingActivity.getItems(again).any { it.hour == 23 && it.minute == 45 } }
        assertTrue(RemindTimeSettingActivity.getItems(again).any { it.hour == 23 && it.minute == 45 })
    }
}
