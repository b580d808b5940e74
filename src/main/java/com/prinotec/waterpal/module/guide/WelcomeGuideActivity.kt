/*
 * Shows the animated welcome screen and waits for a login before moving on to MainActivity.
 * onCreate builds an endless wave animation and a bubbles Lottie view, registers with EventBus,
 * and gives the two buttons WelcomeGuideClickListener with codes 0 and 1. The animations run only
 * between onStart and onStop. A LoginEvent received while the activity is registered starts
 * MainActivity and closes this screen.
 */
package com.prinotec.waterpal.module.guide

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatButton

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.common.view.WaveView
import com.prinotec.waterpal.main.MainActivity

import app.analytics.AnalyticsTracker
import app.ui.ActivityIntent
import app.ui.BaseActivity
import app.shared.core.common.LoginEvent
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.WelcomeGuideClickListener

class WelcomeGuideActivity : BaseActivity() {

    /**
     * Built in onCreate, started in onStart and cancelled in onStop; it is null only before
     * onCreate.
     */
    private var waveAnimatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558457)
        findViewById<WaveView>(R.id.waveView).apply {
            setWaveLevelRatio(0.8F)
            setColors(this@WelcomeGuideActivity.resources.getColor(2131099812), this@WelcomeGuideActivity.resources.getColor(2131099813))
            waveAnimatorSet = AnimatorSet()
            // ObjectAnimator drives the WaveView through its waveShiftRatio property, sweeping
            // from 0 to 1 every 3000 ms and restarting, so the wave scrolls without end.
            val waveShift = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0F, 1F)
            waveShift.repeatCount = ObjectAnimator.INFINITE
            waveShift.duration = 3000
            waveShift.interpolator = LinearInterpolator()
            // The amplitude swings from 0.02 to 0.0225 over 5000 ms, and REVERSE mode plays each
            // repeat backwards, so it rises and falls smoothly.
            val animAmplitude = ObjectAnimator.ofFloat(this, "amplitudeRatio", 0.02F, 0.0225F)
            animAmplitude.repeatCount = ValueAnimator.INFINITE
            animAmplitude.repeatMode = ValueAnimator.REVERSE
            animAmplitude.duration = 5000
            animAmplitude.interpolator = LinearInterpolator()
            waveAnimatorSet?.playTogether(waveShift, animAmplitude)
        }
        findViewById<LottieView>(R.id.bubblesLottieView).apply {
            setLottiePath("lottie/welcome_guide_page_bubbles.json")
            useHardwareRender()
        }
        // Registration happens here; onDestroy unregisters.
        EventBus.getDefault().register(this)
        findViewById<AppCompatButton>(R.id.alreadyHaveAnAccountButton).setOnClickListener(
            WelcomeGuideClickListener(
                0,
                this
            )
        )
        findViewById<AppCompatButton>(R.id.startButton).setOnClickListener(
            WelcomeGuideClickListener(
                1,
                this
            )
        )
        AnalyticsTracker.logEvent(this, "guide", "welcome_page", "viewed")
    }

    override fun applyTransparentBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0f)
            navigationBarEnable(false)
            navigationBarDarkIcon(false, 1f)
            init()
        }
    }

    /**
     * super is not called, so a back press is only logged and the screen stays.
     */
    override fun onBackPressed() {
        AnalyticsTracker.logEvent(this, "guide", "welcome_page", "back_clicked")
    }

    /**
     * Delivered on the main thread. It starts MainActivity with EXTRA_KEY_START_FROM set to the
     * guide value, fades between the screens and finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginMessage: LoginEvent) {
        startActivity(ActivityIntent(this, MainActivity::class.java).apply {
            putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_GUIDE")
        })
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onStart() {
        super.onStart()
        findViewById<LottieView>(R.id.bubblesLottieView).playAnimation(Animation.INFINITE)
        waveAnimatorSet?.start()
    }

    /**
     * Stops both animations while the screen is hidden; onStart restarts them.
     */
    override fun onStop() {
        super.onStop()
        findViewById<LottieView>(R.id.bubblesLottieView).cancelAnimation()
        waveAnimatorSet?.cancel()
    }

    /**
     * Unregistering before super.onDestroy stops EventBus from holding or calling this activity
     * after it is gone.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Logs every time the window gains focus, so it can fire several times per visit, for example
     * after a dialog closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            AnalyticsTracker.logEvent(this, "guide", "welcome_page", "has_focus")
        }
    }
}
