package com.prinotec.waterpal

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.guide.callbacks.ExplanationDialog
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
        val app = RuntimeEnvironment.getApplication()
        // the launcher the manifest names
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className)
                .asSubclass(android.app.Activity::class.java), launch).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as ExplanationDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.explanation)!!.text.contains(app.getString(R.string.app_name)))
        assertFalse(HBMMKV.getBoolean("MMKV_HAS_AGREED_POLICY", false))
        // the terms link opens the web page with the terms' address
        dialog.findViewById<View>(R.id.termsOfServiceTextView)!!.performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(GeneralWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(app.getString(R.string.term_of_service_url_cn), page.getStringExtra("EXTRA_KEY_URL"))

        dialog.findViewById<View>(R.id.agreeButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(HBMMKV.getBoolean("MMKV_HAS_AGREED_POLICY", false))
        val next = shadowOf(app).nextStartedActivity
        assertEquals("com.prinotec.waterpal.main.MainActivity", next.component!!.className)
        assertEquals("EXTRA_VALUE_START_FROM_SPLASH", next.getStringExtra("EXTRA_KEY_START_FROM"))
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun disagreeShowsThePolicyDialogWhoseAgreeAsksAgain() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(com.prinotec.waterpal.main.SplashActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as ExplanationDialog).findViewById<View>(R.id.disagreeButton)!!.performClick()
        val policy = ShadowDialog.getLatestDialog() as PrivacyPolicyActivity
        assertTrue(policy.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)

        policy.findViewById<View>(R.id.agreeButton)!!.performClick()
        val again = ShadowDialog.getLatestDialog() as ExplanationDialog
        again.findViewById<View>(R.id.agreeButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("com.prinotec.waterpal.main.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
