package com.prinotec.waterpal.permission

import android.view.View
import android.widget.TextView
import app.permission.dialog.RequirePermissionDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.permission.unmonitored.RequireUnmonitoredPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class RequireUnmonitoredPermissionTest {

    @Test
    fun theScreenShowsThePromptWhoseButtonAsksForTheWhitelistAndClosesWithIt() {
        // The stub server is started before getApplication builds the application.
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(RequireUnmonitoredPermissionActivity::class.java).setup().get()
        // Setup has already shown the prompt, so it is the latest dialog. The cast fails if any
        // other dialog was shown after it.
        val dialog = ShadowDialog.getLatestDialog() as RequirePermissionDialog
        assertTrue(dialog.findViewById<TextView>(R.id.dialog_content).text.contains(app.getString(R.string.app_name)))
        dialog.findViewById<View>(R.id.confirm).performClick()
        // Confirm starts the whitelist screen but does not close the prompt, because the same
        // dialog's other button is clicked next.
        assertEquals("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW", shadowOf(app).nextStartedActivity.action)
        // its other button closes the prompt, and the screen with it
        dialog.findViewById<View>(R.id.explain).performClick()
        // Runs anything the close posted to the main looper before isFinishing is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
