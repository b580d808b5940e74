/*
 * Shows a five-star rating dialog that plays a timed intro on each show, then either opens the app
 * market on a five-star tap or swaps to a "submitted" panel that dismisses itself for one to four
 * stars. The intro is a chain of animators started through delayed posts on one handler: each star
 * lifts, rotates and fills, settles, and later fades out. The stars stay disabled until the fifth
 * star's fade ends. Every dismissal, whatever the path, reaches the registered listener through
 * the dismiss listener.
 */
package com.prinotec.waterpal.main.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.utils.HBMarketUtil
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import com.prinotec.waterpal.main.home.view.StarView
import com.prinotec.waterpal.request.RequestManager

class RateAlertDialog(context: Context): HBAlertDialog(context) {

    /**
     * Holds the delayed intro steps, the repeated shine and the shrink-drawable swap; with no
     * looper given, it posts to the thread that builds the dialog.
     */
    private val handler = Handler()

    /**
     * Null until onCreate finds them; every access is null-safe, so a missing view id just skips
     * that star.
     */
    private var starViewOne: StarView? = null
    private var starViewTwo: StarView? = null
    private var starViewThree: StarView? = null
    private var starViewFour: StarView? = null
    private var starViewFive: StarView? = null

    /**
     * Stays 0 until a star is tapped; unClickFiveStar reads it to decide how many submitted stars
     * stay visible, so it must be set before that call.
     */
    private var finalRateStars: Int = 0

    private var listener: OnClickedListener? = null

    companion object {
        /**
         * Pixel values converted from dp once for the class: the lift height and the smaller
         * overshoot below rest used by the landing bounce.
         */
        private val STAR_UP_TRANSLATION = DisplayUtils.dpToPx(10)
        private val STAR_DOWN_TRANSLATION = DisplayUtils.dpToPx(5)

        /**
         * Times in milliseconds.
         */
        private const val DURATION_STAR_UP = 75L
        private const val DURATION_STAR_TRANSPARENT = 150L
        /**
         * Counted from the start of unClickFiveStar, so the submitted panel is fully shown from
         * about 300 ms, starts shrinking at 1800 ms and is gone at 2000 ms.
         */
        private const val DELAY_SUBMITTED_ALERT_DISMISS = 1800L
        private const val DURATION_RATE_ALERT_ALPHA = 100L
        private const val DURATION_SUBMITTED_ALERT_SCALE = 200L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rate_alert_dialog_layout)

        val closeBtn = findViewById<View>(R.id.rate_alert_close_btn)
        // Dismissing here also fires the dismiss listener, so closing notifies the listener just
        // like rating does.
        closeBtn?.setOnClickListener {
            dismiss()
            HBAnalytics.logEvent(context, "rate_alert", "close_clicked")
        }

        starViewOne = findViewById<StarView>(R.id.one_star)
        starViewTwo = findViewById<StarView>(R.id.two_star)
        starViewThree = findViewById<StarView>(R.id.three_star)
        starViewFour = findViewById<StarView>(R.id.four_star)
        starViewFive = findViewById<StarView>(R.id.five_star)

        // Runs on every show, so a re-shown dialog replays the whole intro from a blank state.
        setAntiLeakOnShowListener {
            startAnim()
        }

        // The only place the listener is called: close, a five-star tap, the end of the submitted
        // animation and any other dismiss all go through here.
        setAntiLeakOnDismissListener {
            listener?.onClicked()
        }

        // Tapping star n fills stars 1 to n, blanks the others white and returns the fifth to its
        // blank yellow state; only the fifth star's handler fills it.
        starViewOne?.setOnClickListener {
            starViewOne?.drawYellowSolidStarOnce()
            starViewTwo?.setBlankWhiteStar()
            starViewThree?.setBlankWhiteStar()
            starViewFour?.setBlankWhiteStar()
            starViewFive?.setBlankYellowStar()

            // Set before unClickFiveStar, which reads it to trim the submitted stars.
            finalRateStars = 1
            unClickFiveStar()
            HBAnalytics.logEvent(context, "rate_alert", "star_clicked", "1")
        }

        starViewTwo?.setOnClickListener {
            starViewOne?.drawYellowSolidStarOnce()
            starViewTwo?.drawYellowSolidStarOnce()
            starViewThree?.setBlankWhiteStar()
            starViewFour?.setBlankWhiteStar()
            starViewFive?.setBlankYellowStar()

            finalRateStars = 2
            unClickFiveStar()
            HBAnalytics.logEvent(context, "rate_alert", "star_clicked", "2")
        }

        starViewThree?.setOnClickListener {
            starViewOne?.drawYellowSolidStarOnce()
            starViewTwo?.drawYellowSolidStarOnce()
            starViewThree?.drawYellowSolidStarOnce()
            starViewFour?.setBlankWhiteStar()
            starViewFive?.setBlankYellowStar()

            finalRateStars = 3
            unClickFiveStar()
            HBAnalytics.logEvent(context, "rate_alert", "star_clicked", "3")
        }

        starViewFour?.setOnClickListener {
            starViewOne?.drawYellowSolidStarOnce()
            starViewTwo?.drawYellowSolidStarOnce()
            starViewThree?.drawYellowSolidStarOnce()
            starViewFour?.drawYellowSolidStarOnce()
            starViewFive?.setBlankYellowStar()

            finalRateStars = 4
            unClickFiveStar()
            HBAnalytics.logEvent(context, "rate_alert", "star_clicked", "4")
        }

        starViewFive?.setOnClickListener {
            starViewOne?.drawYellowSolidStarOnce()
            starViewTwo?.drawYellowSolidStarOnce()
            starViewThree?.drawYellowSolidStarOnce()
            starViewFour?.drawYellowSolidStarOnce()
            starViewFive?.drawYellowSolidStarOnce()

            finalRateStars = 5
            // A five-star rating skips the submitted panel entirely: it opens the market and
            // dismisses at once.
            HBMarketUtil.gotoMarket(context, RequestManager.channelId, context.getString(R.string.no_market))
            dismiss()
            HBAnalytics.logEvent(context, "rate_alert", "star_clicked", "5")
        }
        // Logged once per onCreate, not per show.
        HBAnalytics.logEvent(context, "rate_alert", "viewed")
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    fun setOnCLickedListener(listener: OnClickedListener?) {
        this.listener = listener
    }

    interface OnClickedListener {
        fun onClicked()
    }

    /**
     * Disabled views get no clicks, which keeps taps from racing the intro animators.
     */
    private fun setStarClickable(clickable: Boolean) {
        starViewOne?.isEnabled = clickable
        starViewTwo?.isEnabled = clickable
        starViewThree?.isEnabled = clickable
        starViewFour?.isEnabled = clickable
        starViewFive?.isEnabled = clickable
    }

    /**
     * Second stage of a star: rotates 0 to 36 degrees in 75 ms while passing the fraction 0 to 1
     * to setRadius; at the end it hands off to the settle stage and sets the blank yellow state.
     */
    private fun starRotateFillAnim(view: StarView?) {
        val animator = ValueAnimator.ofFloat(0f, 36f).setDuration(DURATION_STAR_UP)
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            view?.setRadius(it.animatedFraction)
            view?.rotation = it.animatedValue as Float
        }

        animator.addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                startMoveRotateAnim(view)
                view?.setBlankYellowStar()
            }
        })

        animator.start()
    }

    /**
     * First stage of a star: lifts it by the full up translation in 75 ms, then chains into the
     * rotate-and-fill stage.
     */
    private fun startBlankUpAnim(view: StarView?) {
        val animator = ValueAnimator.ofFloat(0f, -STAR_UP_TRANSLATION.toFloat()).setDuration(DURATION_STAR_UP)
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            view?.translationY = value
        }

        animator.addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                starRotateFillAnim(view)
            }
        })
        animator.start()
    }

    /**
     * After the given delay, fades the yellow star's alpha from 255 to 0 over 150 ms and then
     * blanks it white; the delay doubles as the marker for which star ends the intro.
     */
    private fun starTransparentAnim(view: StarView?, time: Long) {
        handler.postDelayed(object : Runnable {
            override fun run() {
                val animator = ValueAnimator.ofInt(255, 0).setDuration(DURATION_STAR_TRANSPARENT)
                animator.interpolator = LinearInterpolator()
                animator.addUpdateListener {
                    val value = it.animatedValue as Int
                    view?.setYellowStarAlpha(value)
                }

                animator.addListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        view?.setBlankWhiteStar()
                        // The last star finishing ends the intro: enable clicks and start shining the fifth star
                        if (time == 1050L) {
                            setStarClickable(true)
                            view?.setBlankYellowStar()
                            startShiningUpAnim()
                            // Gives exactly one more shine 2000 ms after the first; nothing
                            // repeats it further.
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    startShiningUpAnim()
                                }
                            }, 2000)
                        }
                    }
                })
                animator.start()
            }
        }, time)
    }

    /**
     * Third stage: rotation continues 36 to 72 degrees while the star drops from the lifted
     * position past rest to the overshoot and back to 0, both started together.
     */
    private fun startMoveRotateAnim(view: StarView?) {
        val animator = ValueAnimator.ofFloat(36f, 72f).setDuration(DURATION_STAR_UP)
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            view?.rotation = value
        }

        val transAnimator = ValueAnimator.ofFloat(-STAR_UP_TRANSLATION.toFloat(), STAR_DOWN_TRANSLATION.toFloat(), 0f)
                .setDuration((STAR_UP_TRANSLATION + 2 * STAR_DOWN_TRANSLATION) * DURATION_STAR_UP / STAR_UP_TRANSLATION)
        transAnimator.interpolator = LinearInterpolator()
        transAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            view?.translationY = value
        }

        val animatorset = AnimatorSet()
        animatorset.playTogether(animator, transAnimator)
        animatorset.start()
    }

    /**
     * Schedules the lift, rotate-fill and settle chain to begin after the given delay.
     */
    private fun startMoveAnim(view: StarView?, time: Long) {
        handler.postDelayed(object : Runnable {
            override fun run() {
                startBlankUpAnim(view)
            }
        }, time)
    }

    /**
     * Resets all stars to blank white and disables them before scheduling, so the intro always
     * starts from the same state.
     */
    private fun startAnim() {
        starViewOne?.setBlankWhiteStar()
        starViewTwo?.setBlankWhiteStar()
        starViewThree?.setBlankWhiteStar()
        starViewFour?.setBlankWhiteStar()
        starViewFive?.setBlankWhiteStar()

        setStarClickable(false)

        // The lifts start about 112 ms apart, so star five lifts at 450 ms and, at density 3,
        // settles by 750 ms, when star one begins to fade.
        startMoveAnim(starViewOne, 0L)
        startMoveAnim(starViewTwo, 112L)
        startMoveAnim(starViewThree, 225L)
        startMoveAnim(starViewFour, 337L)
        startMoveAnim(starViewFive, 450L)

        // The fades run 75 ms apart; star five fades from 1050 to 1200 ms, and only that 1050
        // value triggers the end-of-intro branch.
        starTransparentAnim(starViewOne, 750L)
        starTransparentAnim(starViewTwo, 825L)
        starTransparentAnim(starViewThree, 900L)
        starTransparentAnim(starViewFour, 975L)
        starTransparentAnim(starViewFive, 1050L)
    }

    /**
     * Bounces the fifth star up and back over 600 ms while the shining line plays its extend
     * drawable, then switches to the shrink drawable at 300 ms, the top of the bounce; the
     * drawables are created fresh on each call and may be null.
     */
    internal fun startShiningUpAnim() {
        val shiningLineImage = findViewById<ImageView>(R.id.line_star_shining)
        val extendAnim = AnimatedVectorDrawableCompat.create(context, R.drawable.rate_alert_star_shining_line_extend_anim)
        val shrinkAnim = AnimatedVectorDrawableCompat.create(context, R.drawable.rate_alert_star_shining_line_shrink_anim)

        shiningLineImage?.setImageDrawable(extendAnim)

        val animator = ValueAnimator.ofFloat(0f, -STAR_UP_TRANSLATION.toFloat(), 0f).setDuration(600)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            starViewFive?.translationY = value
        }
        animator.start()
        extendAnim?.start()
        handler.postDelayed(object : Runnable {
            override fun run() {
                shiningLineImage?.setImageDrawable(shrinkAnim)
                shrinkAnim?.start()
            }
        }, 300)
    }

    /**
     * Handles ratings 1 to 4: trims the submitted stars, fades out the rating layout, fades and
     * scales in the submitted panel, and dismisses after it shrinks away.
     */
    private fun unClickFiveStar() {
        val twoStar = findViewById<ImageView>(R.id.submitted_two_star)
        val threeStar = findViewById<ImageView>(R.id.submitted_three_star)
        val fourStar = findViewById<ImageView>(R.id.submitted_four_star)

        // The submitted alert shows as many stars as were rated
        when(finalRateStars) {
            // A rating of 4 hides none of the three; nothing in this class makes a hidden star
            // visible again.
            3 -> fourStar?.visibility = View.GONE
            2 -> {
                threeStar?.visibility = View.GONE
                fourStar?.visibility = View.GONE
            }
            1 -> {
                twoStar?.visibility = View.GONE
                threeStar?.visibility = View.GONE
                fourStar?.visibility = View.GONE
            }
        }

        // The end listener forces alpha 0 and INVISIBLE, so the faded stars can no longer receive
        // taps.
        val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(DURATION_RATE_ALERT_ALPHA)
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<View>(R.id.rate_alert_layout)?.alpha = value
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.rate_alert_layout)?.alpha = 0f
                findViewById<View>(R.id.rate_alert_layout)?.visibility = View.INVISIBLE

            }
        })
        animator.start()

        // The 100 ms delay starts the panel's growth just as the rating layout finishes fading;
        // its alpha follows the animation fraction while the scale runs from 0.8 to 1.
        val animator2 = ValueAnimator.ofFloat(0.8f, 1f).setDuration(DURATION_SUBMITTED_ALERT_SCALE)
        animator2.startDelay = DURATION_RATE_ALERT_ALPHA
        animator2.interpolator = FastOutSlowInInterpolator()
        animator2.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<View>(R.id.submitted_alert_layout)?.scaleX = value
            findViewById<View>(R.id.submitted_alert_layout)?.scaleY = value
            findViewById<View>(R.id.submitted_alert_layout)?.alpha = it.animatedFraction

        }
        animator2.addListener(object : AnimatorListenerAdapter() {
            // Sets the starting scale and alpha before making the panel visible, so it never
            // flashes at full size.
            override fun onAnimationStart(animation: Animator) {
                findViewById<View>(R.id.submitted_alert_layout)?.run {
                    scaleX = 0.8f
                    scaleY = 0.8f
                    alpha = 0f
                    visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.submitted_alert_layout)?.run {
                    scaleX = 1f
                    scaleY = 1f
                    alpha = 1f
                }
            }
        })
        animator2.start()

        // Mirrors the entrance in reverse: the panel shrinks to 0.8 and fades out over 200 ms.
        val animator3 = ValueAnimator.ofFloat(1f, 0.8f).setDuration(DURATION_SUBMITTED_ALERT_SCALE)
        animator3.startDelay = DELAY_SUBMITTED_ALERT_DISMISS
        animator3.interpolator = FastOutSlowInInterpolator()
        animator3.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<View>(R.id.submitted_alert_layout)?.scaleX = value
            findViewById<View>(R.id.submitted_alert_layout)?.scaleY = value
            findViewById<View>(R.id.submitted_alert_layout)?.alpha = 1 - it.animatedFraction
        }

        animator3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                findViewById<View>(R.id.submitted_alert_layout)?.run {
                    scaleX = 1f
                    scaleY = 1f
                    visibility = View.VISIBLE
                    alpha = 1f
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.submitted_alert_layout)?.run {
                    scaleX = 0.8f
                    scaleY = 0.8f
                    alpha = 0f
                }
                // Closes the dialog once the exit animation ends, which fires the dismiss listener
                // and notifies the caller.
                dismiss()
            }
        })
        animator3.start()
    }

}
