/*
 * Shows the intro page that leads to adding the widget; close is hidden, so OK (handled by
 * IntroOkClickListener) and back are the ways out. It registers on the default EventBus in
 * onCreate and unregisters in onDestroy. It only records that a DrinkDataRefreshEvent arrived. The
 * next onResume acts on that record, opening the guide page if the premium flag is set.
 */
package com.prinotec.waterpal.module.widget

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.waterpal.R
import app.analytics.AnalyticsTracker
import app.ui.ActivityIntent
import app.ui.BaseActivity
import app.ui.DrinkDataRefreshEvent
import app.removead.pay.FeatureFlags
import app.widget.onboarding.IntroOkClickListener
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WidgetIntroActivity : BaseActivity() {
    /**
     * Set by onEvent and read in onResume; it is never reset, because the activity finishes once
     * the guide opens.
     */
    private var eventReceived = false

    internal fun openGuideActivity() {
        startActivity(ActivityIntent(this, WidgetGuideActivity::class.java))
        overridePendingTransition(R.anim.anim_fade, R.anim.anim_fade_out)
        // Removes the intro so that going back from the guide does not return here.
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_fade, R.anim.anim_fade_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AnalyticsTracker.track(this, "widget", "intro_page", "back_button_clicked")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_intro)
        val systemBar = ImmersionBar.with(this)
        systemBar.statusBarDarkFont(true, 0f)
        systemBar.barParams.fullScreen = false
        systemBar.navigationBarDarkIcon(false, 1f)
        systemBar.init()


        findViewById<AppCompatTextView>(R.id.titleTextView).text = getString(R.string.howToAddMy, getString(com.prinotec.waterpal.R.string.app_name))
        findViewById<AppCompatImageView>(R.id.closeImageView).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.okButton).apply {
            text = getString(R.string.addWidget)
        }
        this.findViewById<AppCompatButton>(R.id.okButton).setOnClickListener(IntroOkClickListener(this))
        EventBus.getDefault().register(this)
        AnalyticsTracker.track(this, "widget", "intro_page", "viewed")
    }

    /**
     * Delivered on the main thread; acting on it waits for onResume, when the activity is in the
     * foreground again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DrinkDataRefreshEvent) {
        eventReceived = true
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (eventReceived && FeatureFlags.PremiumFlag.isPremium()) {
            openGuideActivity()
        }
    }
}
