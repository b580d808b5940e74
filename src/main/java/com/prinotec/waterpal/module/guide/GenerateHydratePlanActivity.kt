/*
 * Sets up a guide screen that shows the user's daily drink target as a formatted volume and as a
 * bottle count, alongside two Lottie animations and click handlers on the next and skip controls.
 * onCreate fills the views and queues a focus listener, and onWindowFocusChanged drains that queue
 * once the window has focus. startAnimations launches the progress-view and next-button animations
 * together with three timed ValueAnimators. Each of those animators reports its updates to one
 * listener class, tagged 0, 1 and 2.
 */
package com.prinotec.waterpal.module.guide

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.util.DisplayUtils
import app.ui.BaseActivity
import app.ui.WindowFocusListener
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import app.guide.callbacks.GenerateHydratePlanFocusStarter
import app.guide.callbacks.GeneratePlanProgressListener
import app.guide.callbacks.NextButtonAnimListener
import app.guide.callbacks.SkipTextShowListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.guide.view.GeneratePlanProgressView
import com.prinotec.waterpal.module.guide.view.NextButtonAnimView
import com.gyf.immersionbar.ImmersionBar
import unnamed.GenerateHydratePlanAnimUpdateListener
import unnamed.NotificationGuideClickListener
import kotlin.math.ceil

class GenerateHydratePlanActivity : BaseActivity() {

    // Listeners run once, the first time the window gains focus
    val onWindowFocusChangedListeners = ArrayList<WindowFocusListener>()

    /**
     * Each setter only configures the ImmersionBar builder, and nothing reaches the window until
     * init() runs last.
     */
    override fun applyTransparentBar() {
        val systemBars = ImmersionBar.with(this)
        systemBars.statusBarDarkFont(true, 0.0f)
        systemBars.navigationBarEnable(false)
        systemBars.navigationBarDarkIcon(false, 1.0f)
        systemBars.init()
    }

    /**
     * All five animations are started in this one call, and their start delays set the order: tag
     * 0 runs from 1120 to 1200 ms, then tags 1 and 2 both begin at 1320 ms and end at 1520 and
     * 1680 ms.
     */
    fun startAnimations() {
        findViewById<GeneratePlanProgressView>(R.id.generateHydratePlanProgressView).playIntroAnimation(GeneratePlanProgressListener(this))
        findViewById<NextButtonAnimView>(R.id.nextButtonAnimView).playEntranceAnimation(NextButtonAnimListener(this))

        ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener(GenerateHydratePlanAnimUpdateListener(0, this@GenerateHydratePlanActivity))
            interpolator = LinearInterpolator()
            startDelay = 1120
            duration = 80
            start()
        }

        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            addUpdateListener(GenerateHydratePlanAnimUpdateListener(1, this@GenerateHydratePlanActivity))
            interpolator = LinearInterpolator()
            startDelay = 1320
            duration = 200
            // SkipTextShowListener receives the lifecycle events of this animator only, not those
            // of the other two.
            addListener(SkipTextShowListener(this@GenerateHydratePlanActivity))
            start()
        }

        // The start value is 48 dp converted to pixels, so on a screen density of 3.0 the values
        // run from 144 down to 0.
        ValueAnimator.ofFloat(48f * resources.displayMetrics.density, 0.0f).apply {
            addUpdateListener(GenerateHydratePlanAnimUpdateListener(2, this@GenerateHydratePlanActivity))
            interpolator = FastOutSlowInInterpolator()
            startDelay = 1320
            duration = 360
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558439)

        findViewById<LottieView>(R.id.bubbleLottieView).setLottiePath("lottie/drink_report_bubble.json")
        findViewById<LottieView>(R.id.bubbleLottieView).useHardwareRender()

        findViewById<LottieView>(R.id.babyLottieView).loadPathWithTag("lottie/waterbaby_doctor/waterbaby_doctor.json","lottie/waterbaby_doctor/images")
        findViewById<LottieView>(R.id.babyLottieView).useHardwareRender()
        findViewById<LottieView>(R.id.babyLottieView).playAnimation(-1)

        findViewById<AppCompatButton>(R.id.nextStepButton).setOnClickListener(NotificationGuideClickListener(0, this))
        findViewById<AppCompatTextView>(R.id.skipTextView).setOnClickListener(NotificationGuideClickListener(1, this))

        // The same raw target feeds both the formatted volume text and the bottle count below.
        val targetValue = DrinkSettings.getDrinkTarget()
        val targetStr = UnitFormat.formatVolumeWithUnit(this, targetValue, false)

        setupTextView(findViewById(R.id.drinkWaterVolumeDescTextView), targetStr, getString(R.string.ml))

        // One bottle holds 500 ml
        val bottlesCount = ceil(targetValue / 500).toInt().toString()
        findViewById<TextView>(R.id.drinkWaterBottlesDescTextView).text = getString(2131886473, bottlesCount)

        onWindowFocusChangedListeners.add(GenerateHydratePlanFocusStarter(this))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val iter = onWindowFocusChangedListeners.iterator()
        // Because hasFocus is checked in the loop condition, losing focus leaves every queued
        // listener in place for the next gain. Removing through the iterator empties the list
        // during the loop without a concurrent-modification error.
        while (iter.hasNext() && hasFocus) {
            iter.next().onWindowFocusChanged(true)
            iter.remove()
        }
    }

    // Shows the volume text with the unit part at a fixed size
    private fun setupTextView(targetTextView: TextView, volumeDesc: String, unitDesc: String) {
        val spannableVolume = SpannableString(volumeDesc)
        // Only the first match of the unit is resized. For a string such as "2000ml" with unit
        // "ml", the span covers indices 4 to 6. If the unit is absent, the text is shown without
        // any span.
        val unitIndex = spannableVolume.indexOf(unitDesc)
        if (unitIndex >= 0) {
            spannableVolume.setSpan(AbsoluteSizeSpan(DisplayUtils.toPx(this, 30f).toInt()), unitIndex, unitDesc.length + unitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        targetTextView.text = spannableVolume
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }
}
