/*
 * Shows the guide step that explains the daily drink target: first the target, then how many
 * bottles it comes to, then a notification stage. onCreate styles both figures in red, bold and
 * 22sp text. It loads the bottle Lottie views that match the count and queues WindowFocusListener
 * starters, which run once on the first window focus. setupViews and setupNotificationState swap
 * texts and animations with fades for the later stages. When state is 1, onResume checks
 * notification permission again and updates the tips, the button text and the "next time" button
 * to match.
 */
package com.prinotec.waterpal.module.guide

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.airbnb.lottie.LottieAnimationView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import app.util.DisplayUtils
import app.keepalive.device.ViewFader
import app.keepalive.KeepAliveController
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import app.guide.callbacks.ExplanationAlarmAnimListener
import app.guide.callbacks.AlarmLottieStartListener
import app.guide.callbacks.BottleFiveFocusStarter
import app.guide.callbacks.BottleFourFocusStarter
import app.guide.callbacks.BottleThreeFocusStarter
import app.guide.callbacks.BottleTwoDelayedStarter
import app.guide.callbacks.BottleTwoFocusStarter
import app.guide.callbacks.BottlesNumFocusStarter
import app.guide.callbacks.ExplanationButtonClickListener
import app.guide.callbacks.ExplanationSwitchAnimListener
import app.guide.callbacks.NextTimeClickListener
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import app.ui.BaseActivity
import app.ui.WindowFocusListener
import com.airbnb.lottie.RenderMode

class ExplanationGuideActivity : BaseActivity() {
    /**
     * 页面状态：
     * 0：正常
     * 1：从系统通知设置页返回
     */
    var state = 0
    /**
     * Holds one-shot starters in the order onCreate adds them. onWindowFocusChanged runs them and
     * removes each one, so none runs twice.
     */
    private val windowFocusListeners = arrayListOf<WindowFocusListener>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_explanation_guide)
        // Starts the keep-alive service as soon as this page is created.
        KeepAliveController.startKeepAliveService()

        val drinkTarget = DrinkSettings.getDrinkTarget()
        var drinkTargetStr = UnitFormat.formatVolumeWithUnit(this, drinkTarget, false)
        // The description template contains the formatted target. The span range is found by
        // searching the result for that same text.
        val drinkTargetDesc = getString(2131886474, drinkTargetStr)
        val spannable = SpannableString(drinkTargetDesc)
        // If the formatted text does not appear word for word in the description (indexOf returns
        // -1), no spans are set and the plain description is shown.
        val startIndex = drinkTargetDesc.indexOf(drinkTargetStr)
        if (startIndex >= 0) {
            // The end index is exclusive. For example, text of length 7 found at index 5 gives the
            // range 5 to 12.
            val endIndex = drinkTargetStr.length + startIndex
            spannable.setSpan(ForegroundColorSpan(
                resources.getColor(R.color.colorWaterRed)), startIndex,
                endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // AbsoluteSizeSpan with an int takes pixels, so 22sp is converted to pixels first.
            spannable.setSpan(
                AbsoluteSizeSpan(
                    DisplayUtils.spToPx(this, 22.0f).toInt()
                ), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<AppCompatTextView>(R.id.drinkWaterVolumeDescTextView).text = spannable

        // The bottle count is the target measured in units of 500. It decides which bottle views
        // are shown and which starters are queued below.
        val num_bottle_drink = Math.ceil((drinkTarget / 500).toDouble()).toInt()
        val scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The first bottle view is always loaded, and BottleTwoFocusStarter is always queued,
        // whatever the count.
        findViewById<LottieView>(R.id.bottleOneLottieView).setLottiePath("lottie/explanation_guide_page_bottle.json")
        findViewById<LottieView>(R.id.bottleOneLottieView).lottieAnimationView?.scaleType = scaleType
        findViewById<LottieView>(R.id.bottleOneLottieView).useHardwareRender()
        windowFocusListeners.add(BottleTwoFocusStarter(this))
        // Above five bottles, no extra bottle views are made visible. Instead, the count text
        // starts invisible and a starter that receives the count is queued.
        if (num_bottle_drink > 5) {
            findViewById<AppCompatTextView>(R.id.bottlesNumTextView).visibility = View.INVISIBLE
            windowFocusListeners.add(BottlesNumFocusStarter(this, num_bottle_drink))
        } else {
            // Each further bottle view is loaded only while the count exceeds the bottle before
            // it. For example, a count of 3 shows bottles one to three and queues
            // BottleTwoFocusStarter, BottleTwoDelayedStarter and BottleThreeFocusStarter, in that
            // order.
            if (num_bottle_drink > 1) {
                findViewById<LottieView>(R.id.bottleTwoLottieView).setLottiePath("lottie/explanation_guide_page_bottle.json")
                findViewById<LottieView>(R.id.bottleTwoLottieView).visibility = View.VISIBLE
                findViewById<LottieView>(R.id.bottleTwoLottieView).lottieAnimationView?.scaleType = scaleType
                findViewById<LottieView>(R.id.bottleTwoLottieView).useHardwareRender()
                windowFocusListeners.add(BottleTwoDelayedStarter(this))
                if (num_bottle_drink > 2) {
                    findViewById<LottieView>(R.id.bottleThreeLottieView).setLottiePath("lottie/explanation_guide_page_bottle.json")
                    findViewById<LottieView>(R.id.bottleThreeLottieView).visibility = View.VISIBLE
                    findViewById<LottieView>(R.id.bottleThreeLottieView).lottieAnimationView?.scaleType = scaleType
                    findViewById<LottieView>(R.id.bottleThreeLottieView).useHardwareRender()
                    windowFocusListeners.add(BottleThreeFocusStarter(this))
                    if (num_bottle_drink > 3) {
                        findViewById<LottieView>(R.id.bottleFourLottieView).setLottiePath("lottie/explanation_guide_page_bottle.json")
                        findViewById<LottieView>(R.id.bottleFourLottieView).visibility = View.VISIBLE
                        findViewById<LottieView>(R.id.bottleFourLottieView).lottieAnimationView?.scaleType = scaleType
                        findViewById<LottieView>(R.id.bottleFourLottieView).useHardwareRender()
                        windowFocusListeners.add(BottleFourFocusStarter(this))
                        if (num_bottle_drink > 4) {
                            findViewById<LottieView>(R.id.bottleFiveLottieView).setLottiePath("lottie/explanation_guide_page_bottle.json")
                            findViewById<LottieView>(R.id.bottleFiveLottieView).visibility = View.VISIBLE
                            findViewById<LottieView>(R.id.bottleFiveLottieView).lottieAnimationView?.scaleType = scaleType
                            findViewById<LottieView>(R.id.bottleFiveLottieView).useHardwareRender()
                            windowFocusListeners.add(BottleFiveFocusStarter(this))
                        }
                    }
                }
            }
        }

        val num_bottle_drinkStr = num_bottle_drink.toString()
        val drinkBottleStr = getString(2131886473, num_bottle_drinkStr)
        val spannable2 = SpannableString(drinkBottleStr)
        // The same red, 22sp, bold styling is applied to the first place the count appears in the
        // bottle description.
        val startIndex2 = drinkBottleStr.indexOf(num_bottle_drinkStr)
        if (startIndex2 >= 0) {
            val endIndex2 = num_bottle_drinkStr.length + startIndex2
            spannable2.setSpan(ForegroundColorSpan(
                resources.getColor(R.color.colorWaterRed)), startIndex2,
                endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable2.setSpan(
                AbsoluteSizeSpan(
                    DisplayUtils.spToPx(this, 22.0f).toInt()
                ), startIndex2, endIndex2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable2.setSpan(StyleSpan(Typeface.BOLD), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<AppCompatTextView>(R.id.drinkWaterBottlesDescTextView).text = spannable2

        findViewById<AppCompatButton>(R.id.nextStepButton).setOnClickListener(ExplanationButtonClickListener(this));
        // The "viewed" event is logged once each time the activity is created.
        AnalyticsTracker.logEvent(this, "guide", "explanation", "viewed");
    }

    /**
     * Moves the page to its reminder stage: the "next time" button fades in, three texts are
     * replaced with fades, the ribbon animation is loaded and the alarm animation resumes.
     */
    fun setupViews() {
        findViewById<AppCompatButton>(R.id.nextTimeButton).apply {
            ViewFader.fadeIn(arrayOf(this))
        }

        findViewById<AppCompatTextView>(R.id.changeSettingTipsTextView).also {
            getString(2131886479).apply {
                ViewFader.replaceTextWithFade(it, this)
            }
        }

        findViewById<AppCompatButton>(R.id.nextStepButton).also {
            getString(R.string.start).apply {
                ViewFader.replaceTextWithFade(it, this)
            }
        }

        findViewById<AppCompatTextView>(R.id.remindUserDescTextView).also {
            getString(2131886471).apply {
                ViewFader.replaceTextWithFade(it, this)
            }
        }

        findViewById<LottieView>(R.id.coinLottieView).apply {
            setLottiePath("lottie/explanation_guide_page_coloured_ribbon.json")
            useHardwareRender()
        }

        val alarmAnimatorView = findViewById<LottieAnimationView>(R.id.alarmLottieView)
        // Playback is capped at frame 26. resumeAnimation continues from the current frame rather
        // than restarting, and the added listener receives the animation's events.
        alarmAnimatorView.setMaxFrame(26)
        alarmAnimatorView.addAnimatorListener(ExplanationAlarmAnimListener(this))
        alarmAnimatorView.resumeAnimation()
    }

    fun setupNotificationState() {
        // The default 200 equals the value compared against, so a user with no stored gender gets
        // the pink cup and alarm.
        if (KeyValueStore.getInt("MMKV_USER_GENDER",200) == 200) {
            findViewById<AppCompatImageView>(R.id.drinkWaterImageView).setImageResource(R.drawable.ic_img_onbrd_drink_cup_pink)
            findViewById<LottieAnimationView>(R.id.alarmLottieView).setAnimation("lottie/explanation_guide_page_pink_alarm.json")
        } else {
            findViewById<AppCompatImageView>(R.id.drinkWaterImageView).setImageResource(R.drawable.ic_img_onbrd_drink_cup_blue)
            findViewById<LottieAnimationView>(R.id.alarmLottieView).setAnimation("lottie/explanation_guide_page_blue_alarm.json")
        }
        // Hardware rendering is set after either alarm animation is chosen, so both branches use
        // it.
        findViewById<LottieAnimationView>(R.id.alarmLottieView).setRenderMode(RenderMode.HARDWARE)
        // When notifications are already on, only the tips text changes. When they are off, the
        // tips and next-step texts both change and the "next time" button fades out.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            findViewById<AppCompatTextView>(R.id.changeSettingTipsTextView).also {
                getString(2131886482).apply {
                    ViewFader.replaceTextWithFade(it, this)
                }
            }
        } else {
            findViewById<AppCompatTextView>(R.id.changeSettingTipsTextView).also {
                getString(2131886476).apply {
                    ViewFader.replaceTextWithFade(it, this)
                }
            }

            findViewById<AppCompatButton>(R.id.nextStepButton).also {
                getString(2131886475).apply {
                    ViewFader.replaceTextWithFade(it, this)
                }
            }

            findViewById<AppCompatButton>(R.id.nextTimeButton).apply {
                ViewFader.fadeOut(arrayOf(this))
            }
        }

        // The "next time" listener is set in both branches, including the one where the button has
        // just faded out.
        findViewById<AppCompatButton>(R.id.nextTimeButton).setOnClickListener(NextTimeClickListener(this))

        // run animator
        val coinTranslationX = DisplayUtils.dpToPx(this, 300.0f)
        findViewById<ConstraintLayout>(R.id.notificationAndCoinContentView).translationX = coinTranslationX
        ValueAnimator.ofFloat(0.0f, 1.0f).let { valueAnim ->
            valueAnim.interpolator = FastOutSlowInInterpolator()
            valueAnim.duration = 800
            valueAnim.addUpdateListener(ExplanationSwitchAnimListener(this, coinTranslationX))
            // AlarmLottieStartListener is attached as a lifecycle listener to the same 800 ms
            // animator.
            valueAnim.addListener(AlarmLottieStartListener(this))

            valueAnim.start()
        }
    }

    override fun onResume() {
        super.onResume()
        // When state is 0, resuming does nothing beyond the base class.
        if (state == 1) {
            // The granted branch also fades the "next time" button back in. The denied branch
            // repeats the denied texts from setupNotificationState and fades that button out.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                findViewById<AppCompatTextView>(R.id.changeSettingTipsTextView).also {
                    getString(2131886482).apply {
                        ViewFader.replaceTextWithFade(it, this)
                    }
                }

                findViewById<AppCompatButton>(R.id.nextStepButton).also {
                    getString(2131886480).apply {
                        ViewFader.replaceTextWithFade(it, this)
                    }
                }
                findViewById<AppCompatButton>(R.id.nextTimeButton).apply {
                    ViewFader.fadeIn(arrayOf(this))
                }

                AnalyticsTracker.logEvent(this, "guide", "explanation", "resume_notification_give")
            } else {
                findViewById<AppCompatTextView>(R.id.changeSettingTipsTextView).also {
                    getString(2131886476).apply {
                        ViewFader.replaceTextWithFade(it, this)
                    }
                }

                findViewById<AppCompatButton>(R.id.nextStepButton).also {
                    getString(2131886475).apply {
                        ViewFader.replaceTextWithFade(it, this)
                    }
                }

                findViewById<AppCompatButton>(R.id.nextTimeButton).apply {
                    ViewFader.fadeOut(arrayOf(this))
                }

                AnalyticsTracker.logEvent(this, "guide", "explanation", "resume_notification_ungive")
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each listener runs once, the first time the window has focus.
        windowFocusListeners.iterator().let { iterator ->
            while (iterator.hasNext() && hasFocus) {
                iterator.next().onWindowFocusChanged(true)
                iterator.remove()
            }
        }
    }

    override fun onBackPressed() {
        // Back is only logged; the page stays open.
        AnalyticsTracker.logEvent(this, "guide", "explanation", "back_clicked")
    }
}
