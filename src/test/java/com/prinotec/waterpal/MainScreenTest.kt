package com.prinotec.waterpal

import android.content.Intent
import android.provider.Settings
import app.permission.battery.ui.BatteryPermissionDialog
import com.prinotec.waterpal.module.remind.RemindManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.drink.history.ui.DrinkHistoryFragment
import app.guide.callbacks.ExplanationDialog
import app.main.home.HomeFragment
import app.me.MeFragment
import app.pet.ui.PetFragment
import app.weight.page.WeightPageFragment
import com.prinotec.waterpal.main.MainActivity
import java.util.concurrent.TimeUnit
import stubserver.StubServer
import app.guide.callbacks.PrivacyPolicyActivity
import com.prinotec.waterpal.main.me.setting.GeneralWebViewActivity
import org.junit.Assert.assertNull
import com.prinotec.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun firstStartAsksConsentThenGoesToMain() {
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        // the first-run guide was passed (OnboardingTest walks it), so agreeing goes on to the main screen
        HBMMKV.putBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", false)
        // the launcher the manifest names
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class comes from the launch intent, so the test follows whichever activity
        // the manifest marks as launcher.
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className)
                .asSubclass(android.app.Activity::class.java), launch).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as ExplanationDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.explanation)!!.text.contains(app.getString(R.string.app_name)))
        // Agreement is still unset while the dialog shows; only the agree button stores it.
        assertFalse(HBMMKV.getBoolean("MMKV_HAS_AGREED_POLICY", false))
        // the terms link opens the web page with the terms' address
        dialog.findViewById<View>(R.id.termsOfServiceTextView)!!.performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(GeneralWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(app.getString(R.string.term_of_service_url_cn), page.getStringExtra("EXTRA_KEY_URL"))

        dialog.findViewById<View>(R.id.agreeButton)!!.performClick()
        // Runs what the agree click left on the main looper before the started activity is read.
        ShadowLooper.idleMainLooper()
        assertTrue(HBMMKV.getBoolean("MMKV_HAS_AGREED_POLICY", false))
        val next = shadowOf(app).nextStartedActivity
        assertEquals("com.prinotec.waterpal.main.MainActivity", next.component!!.className)
        assertEquals("EXTRA_VALUE_START_FROM_SPLASH", next.getStringExtra("EXTRA_KEY_START_FROM"))
        assertTrue(launcher.isFinishing)

        // the main screen: the splash ends, then every bottom tab shows its page
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Six seconds of looper time let the splash's timers run out.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertTrue(main.splashFinished)
        assertEquals(View.GONE, main.findViewById<View>(R.id.splashAdContainer).visibility)
        val tabs = main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val pages = listOf(HomeFragment::class.java, DrinkHistoryFragment::class.java,
                WeightPageFragment::class.java, PetFragment::class.java, MeFragment::class.java)
        // Tabs are clicked from last to first, so every click moves the pager, including the click
        // on tab 0, the pager's first page.
        for (i in pages.indices.reversed()) {
            val tab = tabs.findViewHolderForAdapterPosition(i)!!.itemView
            tab.findViewById<View>(R.id.tabContentView).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(i, pager.currentItem)
            val page = main.tabFragments[i]
            assertTrue(pages[i].isInstance(page))
            // The page must be resumed and on screen, not just created.
            assertTrue(page.isResumed && page.requireView().isShown)
            // The selected tab's title takes the primary colour.
            assertEquals(main.getColor(R.color.colorPrimary), tab.findViewById<TextView>(R.id.titleTextView).currentTextColor)
        }
    }

    @Test
    fun missedRemindersShowTheBatteryPromptWhoseButtonAsksForTheExemption() {
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        // The stored missed-reminder flag is what leads the main screen to show the battery
        // prompt.
        RemindManager.setHasMissedRemind(true)
        val start = Intent(app, MainActivity::class.java).putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_SPLASH")
        val main = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // The prompt waits for window focus, so focus is given by hand.
        main.windowFocusChanged(true)
        val dialog = ShadowDialog.getLatestDialog() as BatteryPermissionDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.allowButton).performClick()
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.action)
        // The exemption request names this app as a package: URI.
        assertEquals("package:" + app.packageName, ask.dataString)
        assertFalse(dialog.isShowing)
        // Answering the prompt clears the flag.
        assertFalse(RemindManager.hasMissedRemind())
    }

    @Test
    fun disagreeShowsThePolicyDialogWhoseAgreeAsksAgain() {
        val app = RuntimeEnvironment.getApplication()
        // StubServerPlugin starts the server before every application, so this test needs no
        // explicit start.
        Robolectric.buildActivity(com.prinotec.waterpal.main.SplashActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as ExplanationDialog).findViewById<View>(R.id.disagreeButton)!!.performClick()
        val policy = ShadowDialog.getLatestDialog() as PrivacyPolicyActivity
        assertTrue(policy.isShowing)
        // Disagreeing starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)

        policy.findViewById<View>(R.id.agreeButton)!!.performClick()
        // Agreeing in the policy dialog brings the consent dialog back instead of going on.
        val again = ShadowDialog.getLatestDialog() as ExplanationDialog
        again.findViewById<View>(R.id.agreeButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        // a first run goes on to the welcome guide
        assertEquals("com.prinotec.waterpal.module.guide.WelcomeGuideNewActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
