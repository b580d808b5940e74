package com.prinotec.waterpal.remind

import android.app.KeyguardManager
import android.content.Intent
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.RemindReceiver
import com.prinotec.waterpal.module.remind.WaterPalRemindConstants
import com.prinotec.waterpal.module.remind.ui.ExternalUnlockRemindActivity
import com.prinotec.waterpal.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/**
 * The unlock reminder, in a class of its own: the user-present monitor registers its screen receiver once a process,
 * with the first app started, so only a JVM's first test hears the screen broadcasts.
 */
@RunWith(RobolectricTestRunner::class)
class UserPresentReminderTest {

    /** An alarm while the phone is locked leaves the unlock reminder to the next unlock; a drink's allowed time (the next reminder) holds it back. */
    @Test
    fun lockedAlarmOpensTheUnlockReminderAtTheNextUnlock() {
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        RemindSettingData.unlockAlertReminderEnable = true
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        fun screen(action: String) { // the user-present monitor hears it on its own thread
            // While the screen is off the keyguard reports restricted input, meaning locked. At
            // user present it is unlocked.
            keyguard.setinRestrictedInputMode(action == Intent.ACTION_SCREEN_OFF)
            app.sendBroadcast(Intent(action))
            // The sleep gives the monitor's thread time to hear the broadcast. Idling then runs
            // whatever it posted to the main looper.
            Thread.sleep(200); ShadowLooper.idleMainLooper()
        }
        screen(Intent.ACTION_SCREEN_OFF)
        // An alarm goes off while the phone is locked.
        RemindReceiver().onReceive(app, Intent(app, RemindReceiver::class.java))
        ShadowLooper.idleMainLooper()
        // Nothing opens while the phone is locked.
        assertNull(shadowOf(app).nextStartedActivity)
        screen(Intent.ACTION_USER_PRESENT)
        until { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ExternalUnlockRemindActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        screen(Intent.ACTION_SCREEN_OFF)
        // The allowed time becomes the next reminder time, which is later than now, so the coming
        // unlock is too early for a reminder.
        HBMMKV.putLong(WaterPalRemindConstants.MMKV_KEY_ALLOWED_USER_PRESENT_REMIND_TIME, RemindManager.getNextRemindTime())
        screen(Intent.ACTION_USER_PRESENT)
        // No wait is needed here, because screen() has already slept and idled.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
