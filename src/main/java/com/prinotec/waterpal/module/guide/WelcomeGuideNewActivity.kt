package com.prinotec.waterpal.module.guide

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import app.analytics.AnalyticsTracker
import app.ui.BaseActivity
import com.prinotec.waterpal.R
import unnamed.WelcomeGuideClickListener2

/**
 * The first-run welcome page the launcher opens: "start" goes on to the setup guide, "have an
 * account" shows the login dialog (WelcomeGuideClickListener2; both clear the first-run flag).
 */
class WelcomeGuideNewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_guide_new)
        // Both buttons share one listener class. The first argument tells it which button it
        // serves: 0 for the account button, 1 for start. It gets this activity to call back into.
        findViewById<AppCompatButton>(R.id.alreadyHaveAnAccountButton).setOnClickListener(WelcomeGuideClickListener2(0, this))
        findViewById<AppCompatButton>(R.id.startButton).setOnClickListener(WelcomeGuideClickListener2(1, this))
        AnalyticsTracker.logEvent(this, "guide", "new_welcome_page", "viewed")
    }

    /**
     * Lets the click listener show its dialog through the base activity's showDialog.
     */
    fun showLoginDialog(dialog: Dialog) {
        showDialog(dialog)
    }
}
