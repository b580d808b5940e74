/*
 * Builds a setup screen whose controls are restored from the key-value store: onCreate installs a
 * weight ruler, styles the exercise and gender choices, formats the wake and sleep times, and
 * attaches listener objects that each receive this activity. The weight ruler is a RecyclerView of
 * 400 scale items driven by a RulerLayoutManager, where position p stands for the value p + 1. The
 * public methods updateExerciseButtons, updateGenderSelection and startAnimations only read stored
 * values and restyle views, so they can run again whenever a stored value changes. Each one must
 * run after setContentView, because it looks up its views by id.
 */
package com.prinotec.waterpal.module.guide

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import com.prinotec.waterpal.module.guide.view.ProgressRing
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import com.gyf.immersionbar.ImmersionBar
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import app.util.DateUtils
import app.util.DisplayUtils
import app.ui.BaseActivity
import app.drink.store.UserProfile
import app.guide.callbacks.WakeUpTimeClickListener2
import app.guide.callbacks.SleepTimeClickListener2
import app.guide.callbacks.HiddenGenderFadeListener
import app.guide.callbacks.ProgressRingAnimListener
import app.guide.callbacks.ExplanationNavigationListener
import app.guide.callbacks.ShownGenderSizeListener
import app.guide.callbacks.RestartAnimatorListener
import app.guide.callbacks.SettingFinishClickListener
import app.guide.callbacks.WeightRulerSelectListener
import unnamed.SettingGuideClickListener
import kotlin.math.roundToInt

/**
 * Views are looked up with findViewById at every use rather than cached, so each method depends
 * only on the current content view and the key-value store.
 */
class SettingGuideActivity : BaseActivity() {
    /**
     * The settings are collected on the ImmersionBar builder and take effect only when init() runs
     * on the last line, so any new setting must be added before it.
     */
    override fun applyTransparentBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true, 0.0f)
        statusBar.navigationBarEnable(false)
        statusBar.navigationBarDarkIcon(false, 1.0f)
        statusBar.init()
    }

    fun startAnimations() {
        var topView = findViewById<AppCompatImageView>(R.id.femaleImageView)
        var bottomView: AppCompatImageView = findViewById(R.id.maleImageView)
        var targetTop = 40f
        // A stored gender of 201 swaps the roles. The male image goes to the size listener with
        // targetTop 320, and the female image goes to the fade listener. The ring colour also
        // changes. Any other value, including the unset default 200, keeps the female image with
        // targetTop 40.
        if (KeyValueStore.getInt("MMKV_USER_GENDER", 200) == 201) {
            findViewById<ProgressRing>(R.id.progressRingView).setRingColor(
                resources.getColor(
                    2131099808
                )
            )
            topView = findViewById(R.id.maleImageView)
            bottomView = findViewById(R.id.femaleImageView)
            targetTop = 320f
        }

        // Runs for 600 ms from 0 to 1 with ease-in-out, feeding every frame to the fade listener
        // for bottomView. It starts at once, in parallel with the translation animator below.
        val alphaValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaValueAnimator.interpolator = FastOutSlowInInterpolator()
        alphaValueAnimator.duration = 600
        alphaValueAnimator.addUpdateListener(HiddenGenderFadeListener(this, bottomView))
        alphaValueAnimator.start()

        // Counts from 0 to 360 over 1300 ms with the default interpolator. It is not started in
        // this method; it is only handed to RestartAnimatorListener on the translation animator,
        // and its own end listener also receives this activity.
        val progressRingAnimator = ValueAnimator.ofInt(0, 360)
        progressRingAnimator.duration = 1300
        progressRingAnimator.addUpdateListener(ProgressRingAnimListener(this))
        progressRingAnimator.addListener(ExplanationNavigationListener(this))

        // Uses the same 600 ms, 0-to-1, ease-in-out timing as the fade, so both animators advance
        // together frame for frame.
        val translationValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        translationValueAnimator.interpolator = FastOutSlowInInterpolator()
        translationValueAnimator.duration = 600
        translationValueAnimator.addUpdateListener(
            ShownGenderSizeListener(
                this,
                targetTop,
                topView
            )
        )
        translationValueAnimator.addListener(RestartAnimatorListener(progressRingAnimator))
        translationValueAnimator.start()
    }

    /**
     * Treats the four exercise buttons as a single-choice group. All four are first reset to the
     * same unselected background, text colour and normal weight. Only the button matching the
     * stored level then gets the selected look, so an earlier selection is cleared without being
     * tracked.
     */
    fun updateExerciseButtons() {
        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setBackgroundResource(2131230874)
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setBackgroundResource(2131230874)
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setBackgroundResource(2131230874)
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setBackgroundResource(2131230874)

        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTextColor(
            resources.getColor(
                2131099811
            )
        )
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTextColor(
            resources.getColor(
                2131099811
            )
        )
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTextColor(
            resources.getColor(
                2131099811
            )
        )
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTextColor(
            resources.getColor(
                2131099811
            )
        )

        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTypeface(
            null,
            Typeface.NORMAL
        )
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTypeface(
            null,
            Typeface.NORMAL
        )
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTypeface(
            null,
            Typeface.NORMAL
        )
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTypeface(
            null,
            Typeface.NORMAL
        )

        // A new LayoutParams replaces whatever the description text had from XML. Tying both its
        // left and right edges to the chosen button centres the text horizontally under that
        // button, 10 dp below it.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DisplayUtils.dpToPx(this, 10f).toInt()
        // Levels 500 to 503 map in order to the hardly, seldom, moderate and heavy buttons. 500 is
        // also the value used when nothing is stored.
        when (KeyValueStore.getInt(
            "MMKV_EXERCISE_LEVEL",
            500
        )) {
            500 -> {
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setBackgroundResource(2131230873)
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTextColor(
                    resources.getColor(
                        2131100051
                    )
                )
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTypeface(
                    null,
                    Typeface.BOLD
                )
                layoutParams.topToBottom = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                layoutParams.leftToLeft = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                layoutParams.rightToRight = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text =
                    getString(2131886500)
            }
            501 -> {
                findViewById<AppCompatButton>(R.id.seldomExerciseButton).setBackgroundResource(2131230873)
                findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTextColor(
                    resources.getColor(
                        2131100051
                    )
                )
                findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTypeface(
                    null,
                    Typeface.BOLD
                )
                layoutParams.topToBottom = findViewById<AppCompatButton>(R.id.seldomExerciseButton).id
                layoutParams.leftToLeft = findViewById<AppCompatButton>(R.id.seldomExerciseButton).id
                layoutParams.rightToRight = findViewById<AppCompatButton>(R.id.seldomExerciseButton).id
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text =
                    getString(2131886755)
            }
            502 -> {
                findViewById<AppCompatButton>(R.id.moderateExerciseButton).setBackgroundResource(2131230873)
                findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTextColor(
                    resources.getColor(
                        2131100051
                    )
                )
                findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTypeface(
                    null,
                    Typeface.BOLD
                )
                layoutParams.topToBottom =
                    findViewById<AppCompatButton>(R.id.moderateExerciseButton).id
                layoutParams.leftToLeft = findViewById<AppCompatButton>(R.id.moderateExerciseButton).id
                layoutParams.rightToRight =
                    findViewById<AppCompatButton>(R.id.moderateExerciseButton).id
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text =
                    getString(2131886611)
            }
            503 -> {
                findViewById<AppCompatButton>(R.id.heavyExerciseButton).setBackgroundResource(2131230873)
                findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTextColor(
                    resources.getColor(
                        2131100051
                    )
                )
                findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTypeface(
                    null,
                    Typeface.BOLD
                )
                layoutParams.topToBottom = findViewById<AppCompatButton>(R.id.heavyExerciseButton).id
                layoutParams.leftToLeft = findViewById<AppCompatButton>(R.id.heavyExerciseButton).id
                layoutParams.rightToRight = findViewById<AppCompatButton>(R.id.heavyExerciseButton).id
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text =
                    getString(2131886505)
            }
            else -> {
                // An unknown stored value still highlights the first button, but the description
                // is set to an empty string instead of that button's text.
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setBackgroundResource(2131230873)
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTextColor(
                    resources.getColor(
                        2131100051
                    )
                )
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTypeface(
                    null,
                    Typeface.BOLD
                )
                layoutParams.topToBottom = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                layoutParams.leftToLeft = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                layoutParams.rightToRight = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text = ""
            }
        }
        // Assigning the params requests a new layout, which moves the description under whichever
        // button was highlighted above.
        findViewById<AppCompatTextView>(R.id.exerciseDescTextView).layoutParams = layoutParams
    }

    /**
     * A stored value of 200, which is also the default, highlights the female image, circle and
     * label and dims the male ones. Any other value does the reverse. Each branch also gives the
     * weight ruler a preset position for that gender.
     */
    fun updateGenderSelection() {
        if (KeyValueStore.getInt(
                "MMKV_USER_GENDER",
                200
            ) == 200
        ) {
            findViewById<AppCompatImageView>(R.id.femaleImageView).setImageResource(2131231372)
            findViewById<AppCompatImageView>(R.id.femaleSelectedCircleImageView).visibility =
                View.VISIBLE
            findViewById<AppCompatTextView>(R.id.femaleTextView).setTextColor(
                resources.getColor(
                    2131099809
                )
            )

            findViewById<AppCompatImageView>(R.id.maleImageView).setImageResource(2131231391)
            findViewById<AppCompatImageView>(R.id.maleSelectedCircleImageView).visibility =
                View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.maleTextView).setTextColor(
                resources.getColor(
                    2131099960
                )
            )
            (findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).layoutManager as RulerLayoutManager).setPendingPosition(
                49
            )
            // Pending position 49 stands for ruler label 50 (position + 1). notifyDataSetChanged
            // then forces the RecyclerView to rebind and lay out again. The cast requires that
            // onCreate has already installed a RulerLayoutManager.
            findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).adapter?.notifyDataSetChanged()
        } else {
            findViewById<AppCompatImageView>(R.id.femaleImageView).setImageResource(2131231374)
            findViewById<AppCompatImageView>(R.id.femaleSelectedCircleImageView).visibility =
                View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.femaleTextView).setTextColor(
                resources.getColor(
                    2131099960
                )
            )

            findViewById<AppCompatImageView>(R.id.maleImageView).setImageResource(2131231389)
            findViewById<AppCompatImageView>(R.id.maleSelectedCircleImageView).visibility =
                View.VISIBLE
            findViewById<AppCompatTextView>(R.id.maleTextView).setTextColor(
                resources.getColor(
                    2131099810
                )
            )
            (findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).layoutManager as RulerLayoutManager).setPendingPosition(
                59
            )
            // Here pending position 59 stands for label 60.
            findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).adapter?.notifyDataSetChanged()
        }
    }

    // Only logs the click; the activity is not closed here.
    override fun onBackPressed() {
        AnalyticsTracker.logEvent(this, "guide", "setting", "back_clicked")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById below, since all lookups in this class resolve
        // against this layout.
        setContentView(2131558454)
        updateExerciseButtons()
        // Ruler position p shows the value p + 1. For example, a stored weight of 59.6 rounds to
        // 60 and starts at position 59.
        val initialGuideWeightPosition = UserProfile.weight.roundToInt() - 1
        // One RulerLayoutManager instance is attached with the start position and given the snap
        // listener. It is then installed as the layout manager and later passed to the finish
        // listener.
        val customSnapHelper = RulerLayoutManager(0).apply {
            attachToRecyclerView(
                findViewById(R.id.chooseWeightRecyclerView),
                initialGuideWeightPosition
            )
            setOnSnapListener(WeightRulerSelectListener(this@SettingGuideActivity))
        }
        findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).layoutManager = customSnapHelper
        findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).adapter = WeightScaleAdapter()
        // Runs after both the layout manager and the adapter are set. scrollToPosition jumps
        // straight to the stored weight without animating.
        findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).scrollToPosition(
            initialGuideWeightPosition
        )

        // Must follow the ruler setup above. It casts layoutManager to RulerLayoutManager, which
        // would throw while the layout manager is still null. It also sets a pending gender preset
        // after the stored-weight start position.
        updateGenderSelection()
        // Six views share one listener class, told apart by an integer code. 0 is the female
        // image, 1 the male image, and 2 to 5 the exercise buttons from hardly to heavy.
        findViewById<AppCompatImageView>(R.id.femaleImageView).setOnClickListener(
            SettingGuideClickListener(
                0,
                this
            )
        )
        findViewById<AppCompatImageView>(R.id.maleImageView).setOnClickListener(
            SettingGuideClickListener(
                1,
                this
            )
        )
        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setOnClickListener(
            SettingGuideClickListener(
                2,
                this
            )
        )
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setOnClickListener(
            SettingGuideClickListener(
                3,
                this
            )
        )
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setOnClickListener(
            SettingGuideClickListener(
                4,
                this
            )
        )
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setOnClickListener(
            SettingGuideClickListener(
                5,
                this
            )
        )

        // Read once and passed to both time listeners. A change to the system setting made while
        // the screen is open is therefore not reflected until the activity is recreated.
        val is24HourFormat = DateFormat.is24HourFormat(this)
        if (!is24HourFormat) {
            // In 12-hour mode, both time buttons drop to 16 sp text.
            findViewById<AppCompatButton>(R.id.wakeUpTimeButton).setTextSize(16f)
            findViewById<AppCompatButton>(R.id.sleepTimeButton).setTextSize(16f)
        }
        // Stored times are millisecond offsets added to todayStartMillis(). The default of
        // 28800000 ms is 8 hours after that start.
        findViewById<AppCompatButton>(R.id.wakeUpTimeButton).text = DateUtils.formatTime(
            DateUtils.todayStartMillis() +
                    KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L),
            WaterApplication.getInstance().locale,
            12f
        )
        findViewById<AppCompatButton>(R.id.wakeUpTimeButton).setOnClickListener(
            WakeUpTimeClickListener2(this, is24HourFormat)
        )
        // The default of 79200000 ms is 22 hours after the start of the day.
        findViewById<AppCompatButton>(R.id.sleepTimeButton).text = DateUtils.formatTime(
            DateUtils.todayStartMillis() + KeyValueStore.getLong(
                "MMKV_SLEEP_TIME",
                79200000L
            ),
            WaterApplication.getInstance().locale,
            12f
        )
        findViewById<AppCompatButton>(R.id.sleepTimeButton).setOnClickListener(
            SleepTimeClickListener2(this, is24HourFormat)
        )

        // The finish listener gets the same ruler manager that the snap listener reports through,
        // not a copy.
        findViewById<AppCompatButton>(R.id.finishButton).setOnClickListener(
            SettingFinishClickListener(
                this,
                customSnapHelper
            )
        )
        // Logged last, after every view has been populated and every listener attached.
        AnalyticsTracker.logEvent(this, "guide", "setting", "viewed")
    }

    /**
     * Fixed 400-item scale with no backing data. Each item's label is derived from its index, so
     * binding needs nothing beyond the position.
     */
    private inner class WeightScaleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Only type 100 gets the tick layout. Every other type, which in practice is 101, gets
            // the numbered layout.
            if (viewType == 100) {
                val view =
                    LayoutInflater.from(this@SettingGuideActivity)
                        .inflate(2131558565, parent, false)
                return TickViewHolder(view)
            }
            val view = LayoutInflater.from(this@SettingGuideActivity)
                .inflate(2131558564, parent, false)
            return NumberViewHolder(view)
        }

        // Every fifth scale item shows a number.
        override fun getItemViewType(position: Int): Int {
            // Position 4 gives (4 + 1) % 5 == 0, so it is type 101 labelled 5. Positions 0 to 3
            // are type 100 ticks.
            return if ((position + 1) % 5 == 0) 101 else 100
        }

        override fun getItemCount(): Int {
            return 400
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Tick holders have nothing to bind, so they are skipped.
            if (holder is NumberViewHolder) {
                // The label is one-based, so position 0 would show 1 and the last position, 399,
                // shows 400.
                holder.numberText.text = (position + 1).toString()
            }
        }

        /**
         * A plain holder, since the tick layout needs no view references.
         */
        inner class TickViewHolder(view: View) : RecyclerView.ViewHolder(view)

        inner class NumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Looked up once when the holder is created, so binding avoids a findViewById call on
             * every scroll.
             */
            var numberText: TextView = itemView.findViewById<AppCompatTextView>(R.id.numberTextView)
        }
    }
}
