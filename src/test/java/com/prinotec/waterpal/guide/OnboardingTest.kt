/*
 * Runs Robolectric tests of the first-run onboarding flows and several guide pages. Each step
 * clicks a view, and next then takes the intent the previous activity started, checks that it
 * targets the expected class, and builds that activity, so the steps have to run in the app's own
 * order. pickTime answers the time dialogs that the setup buttons open. The tests check what the
 * guide saves in UserSettingData, the reminder list in AlarmDataManager, and the goal from
 * DrinkSettingData as the plan page and Home show it. Other tests cover the welcome wave drawing,
 * the explanation page's notification check and the login dialog.
 */
package com.prinotec.waterpal.guide

import android.app.Activity
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.LoginDialog
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.WaveView
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.module.remind.data.bean.Alarm
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.module.guide.EnableNotificationGuideActivity
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity
import com.prinotec.waterpal.module.guide.GenerateHydratePlanActivity
import com.prinotec.waterpal.module.guide.SettingGuideActivity
import com.prinotec.waterpal.module.guide.SettingGuideNewActivity
import com.prinotec.waterpal.module.guide.WelcomeGuideActivity
import com.prinotec.waterpal.module.guide.WelcomeGuideNewActivity
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** The first run from the launcher: consent, welcome, setup guide, plan, notification page, Home. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * The Robolectric application; its shadow records the activities started, which next reads.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): Activity {
        // Takes the launcher activity from the package's launch intent rather than naming it, and
        // builds that class with the same intent.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className)
                .asSubclass(Activity::class.java), intent).setup().get()
    }

    /** The activity the last one started, built and shown. */
    private fun <T : Activity> next(type: Class<T>): T {
        // Idles first so starts posted to the main looper are recorded; nextStartedActivity hands
        // out each recorded start only once, in order.
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun pickTime(button: View, hour: Int, minute: Int) {
        // The button opens a TimePickerDialog; the time is set and confirmed with the positive
        // button, and the looper is idled so the result is handled.
        button.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun firstRunWalksTheGuideToHomeWithTheComputedGoal() {
        StubServer.shared()
        launch()
        (ShadowDialog.getLatestDialog()).findViewById<View>(R.id.agreeButton)!!.performClick()
        next(WelcomeGuideNewActivity::class.java).findViewById<View>(R.id.startButton).performClick()
        // The flag is read with a default of true, so false means the start button wrote it.
        assertFalse(HBMMKV.getBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", true))

        // setup: male, moderate exercise, the rulers moved, waking 7:00 to 23:00
        val setting = next(SettingGuideNewActivity::class.java)
        setting.findViewById<View>(R.id.maleTextView).performClick()
        setting.findViewById<View>(R.id.moderateExerciseButton).performClick()
        val weightRuler = setting.findViewById<RecyclerView>(R.id.chooseWeightRecyclerView)
        val heightRuler = setting.findViewById<RecyclerView>(R.id.chooseHeightRecyclerView)
        // The weight ruler scrolls sideways and the height ruler vertically; the numbers shown
        // after the scroll are saved, so the assertions hold whatever value a pixel maps to.
        weightRuler.scrollBy(400, 0)
        heightRuler.scrollBy(0, -300)
        val weightShown = setting.findViewById<TextView>(R.id.weightNumTextView).text.toString()
        val heightShown = setting.findViewById<TextView>(R.id.heightNumTextView).text.toString()
        pickTime(setting.findViewById(R.id.wakeUpTimeButton), 7, 0)
        pickTime(setting.findViewById(R.id.sleepTimeButton), 23, 0)
        setting.findViewById<View>(R.id.finishButton).performClick()

        assertEquals(201, UserSettingData.userGender)
        assertEquals(502, UserSettingData.exerciseLevel)
        assertEquals(weightShown, "${UserSettingData.userWeight}kg")
        assertEquals(heightShown, "${UserSettingData.userHeight}cm")
        // Makes sure the scroll really changed the weight rather than matching 60 by chance.
        assertNotEquals(60f, UserSettingData.userWeight)
        // Times are stored as milliseconds from midnight: 7:00 is 7 × 3,600,000 = 25,200,000.
        assertEquals(7 * 3600000L, UserSettingData.wakeUpTime.toLong())
        assertEquals(23 * 3600000L, UserSettingData.sleepTime.toLong())
        // the reminders follow the new waking window: every two hours from 7:00, before 23:00
        var alarms: List<Alarm> = emptyList()
        // Queries again each round, because an older reminder list may be returned until the list
        // rebuilt for the 7:00 start is stored.
        until {
            AlarmDataManager.queryAlarmList(app, object : AlarmDataManager.AlarmDataListener {
                override fun onAlarmDataPrepared(alarmList: MutableList<Alarm>) { alarms = alarmList }
            }, null)
            ShadowLooper.idleMainLooper()
            alarms.firstOrNull()?.hour == 7
        }
        // Two-hourly from 7 gives 7 to 21; 23 is left out because the window ends at 23:00, which
        // leaves eight reminders.
        assertEquals(listOf(7, 9, 11, 13, 15, 17, 19, 21), alarms.map { it.hour })

        // the plan page shows the goal the app computes from them, which Home reads too
        val goal = Math.round(DrinkSettingData.userDrinkTarget)
        val plan = next(GenerateHydratePlanActivity::class.java)
        assertTrue(plan.findViewById<TextView>(R.id.drinkWaterVolumeDescTextView).text.contains("$goal"))
        // The bottles text uses the goal divided by 500 and rounded up: a goal of 2100 gives
        // ceil(4.2) = 5.
        assertEquals(plan.getString(R.string.explanation_guide_drink_bottles_desc, "${Math.ceil(goal / 500.0).toInt()}"),
                plan.findViewById<TextView>(R.id.drinkWaterBottlesDescTextView).text.toString())
        plan.findViewById<View>(R.id.nextStepButton).performClick()
        // nextTimeButton goes on without turning notifications on.
        next(EnableNotificationGuideActivity::class.java).findViewById<View>(R.id.nextTimeButton).performClick()
        val main = next(MainActivity::class.java)
        assertEquals("EXTRA_VALUE_START_FROM_GUIDE", main.intent.getStringExtra("EXTRA_KEY_START_FROM"))
        // Idles so Home has bound its data before the target label is read.
        ShadowLooper.idleMainLooper()
        assertEquals("${goal}ml", main.findViewById<TextView>(R.id.targetVolumeTextView).text.toString())

        // a second start goes straight to the main screen
        launch()
        next(MainActivity::class.java)
    }

    @Test
    fun olderGuideStartedDirectlyStoresWhatItAsks() {
        StubServer.shared()
        // The older welcome page is built directly, not reached from the launcher.
        Robolectric.buildActivity(WelcomeGuideActivity::class.java).setup().get()
                .findViewById<View>(R.id.startButton).performClick()
        val setting = next(SettingGuideActivity::class.java)
        setting.findViewById<View>(R.id.maleImageView).performClick()
        setting.findViewById<View>(R.id.heavyExerciseButton).performClick()
        setting.findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).scrollBy(300, 0)
        val weightShown = setting.findViewById<TextView>(R.id.weightNumTextView).text.toString()
        pickTime(setting.findViewById(R.id.wakeUpTimeButton), 6, 30)
        pickTime(setting.findViewById(R.id.sleepTimeButton), 22, 30)
        setting.findViewById<View>(R.id.finishButton).performClick()
        // Advances the main looper by three seconds so the delayed work after finishing runs,
        // including the start that next reads below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        assertEquals(201, UserSettingData.userGender)
        assertEquals(503, UserSettingData.exerciseLevel)
        // Here the shown weight is compared with the stored value as an integer.
        assertEquals(weightShown, "${UserSettingData.userWeight.toInt()}kg")
        // 6:30 is 6 × 3,600,000 + 1,800,000 = 23,400,000 ms from midnight.
        assertEquals(6 * 3600000L + 1800000L, UserSettingData.wakeUpTime.toLong())
        assertEquals(22 * 3600000L + 1800000L, UserSettingData.sleepTime.toLong())

        // the ring's end opens the explanation page with the goal computed from them; its button
        // goes to the notification step, then the coins, then the main screen
        val explanation = next(ExplanationGuideActivity::class.java)
        val goal = Math.round(DrinkSettingData.userDrinkTarget)
        assertTrue(explanation.findViewById<TextView>(R.id.drinkWaterVolumeDescTextView).text.contains("$goal"))
        // A second of looper time follows each click, so any delayed step runs before the next
        // click.
        repeat(3) {
            explanation.findViewById<View>(R.id.nextStepButton).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        val main = next(MainActivity::class.java)
        assertEquals("EXTRA_VALUE_START_FROM_GUIDE", main.intent.getStringExtra("EXTRA_KEY_START_FROM"))
    }

    /** The welcome page's wave: the front colour lies over the back one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun welcomeWaveShowsTheFrontWaveOnTop() {
        // The view has been laid out by setup(), so its width and height are non-zero for the
        // bitmap.
        val wave = Robolectric.buildActivity(WelcomeGuideActivity::class.java).setup().get().findViewById<WaveView>(R.id.waveView)
        val bitmap = Bitmap.createBitmap(wave.width, wave.height, Bitmap.Config.ARGB_8888)
        wave.draw(Canvas(bitmap))
        // The bottom-centre pixel must have the front wave's colour, which shows that the front
        // wave is drawn over the back one.
        assertEquals(app.getColor(R.color.welcome_wave_front), bitmap.getPixel(wave.width / 2, wave.height - 1))
    }

    @Test
    fun explanationPageGoesOnOnlyOnceNotificationsAreOn() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Notifications are turned off before the page is created, so it starts in the state that
        // asks for them.
        notifications.setNotificationsEnabled(false)
        val controller = Robolectric.buildActivity(ExplanationGuideActivity::class.java).setup()
        val page = controller.get()
        val button = page.findViewById<View>(R.id.nextStepButton)
        // After two clicks with notifications off, the page has opened the app-details settings
        // screen and is in state 1.
        button.performClick()
        button.performClick()
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).nextStartedActivity.action)
        assertEquals(1, page.state)
        // back from the settings with notifications on: the page says so, and its button goes on
        notifications.setNotificationsEnabled(true)
        // Pausing and resuming stands in for coming back from the settings screen, where the page
        // checks the notification setting again.
        controller.pause().resume()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(page.getString(R.string.explanation_guide_notification_enabled_tips),
                page.findViewById<TextView>(R.id.changeSettingTipsTextView).text.toString())
        // With notifications on, the same button now moves the page to state 2.
        button.performClick()
        assertEquals(2, page.state)
    }

    @Test
    fun haveAnAccountOpensTheLoginDialog() {
        val welcome = Robolectric.buildActivity(WelcomeGuideNewActivity::class.java).setup().get()
        // The button shows a LoginDialog, clears the first-time flag and leaves the welcome page
        // open.
        welcome.findViewById<View>(R.id.alreadyHaveAnAccountButton).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is LoginDialog && ShadowDialog.getLatestDialog().isShowing)
        assertFalse(HBMMKV.getBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", true))
        assertFalse(welcome.isFinishing)
    }
}
