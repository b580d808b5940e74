/*
 * Builds the first-run setting screen where the user picks weight, height, gender, exercise level,
 * and wake-up and sleep times. onCreate inflates the layout and wires two RulerLayoutManager
 * rulers backed by WeightAdapter and HeightAdapter. It hands each tap to GuideClickListener or a
 * time click listener, each tagged with an integer code. The chosen values live in UserProfile and
 * KeyValueStore rather than in the activity, so updateExerciseButtons and
 * updateWeightHeightAndGender redraw the screen from those stores and can be called again to
 * refresh it. Both rulers map a value to a position at ten positions per unit.
 */
package com.prinotec.waterpal.module.guide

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
import androidx.recyclerview.widget.RecyclerView

import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager

import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import app.util.DateUtils
import app.util.DisplayUtils
import app.ui.BaseActivity
import app.guide.callbacks.SleepTimeClickListener
import app.guide.callbacks.WakeUpTimeClickListener
import app.drink.store.UserProfile
import com.gyf.immersionbar.ImmersionBar

import unnamed.RulerScrollListener
import unnamed.GuideClickListener
import kotlin.math.roundToInt

class SettingGuideNewActivity : BaseActivity() {

    /**
     * Resets all four exercise buttons to one shared background, text color and normal typeface,
     * then restyles only the button matching the stored level and moves the description under it;
     * without the reset, a previously chosen button would keep its highlight.
     */
    fun updateExerciseButtons() {
        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setBackgroundResource(2131230874)
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setBackgroundResource(2131230874)
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setBackgroundResource(2131230874)
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setBackgroundResource(2131230874)
        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTextColor(resources.getColor(2131099811))
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTextColor(resources.getColor(2131099811))
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTextColor(resources.getColor(2131099811))
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTextColor(resources.getColor(2131099811))
        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTypeface(null, Typeface.NORMAL)
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTypeface(null, Typeface.NORMAL)
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTypeface(null, Typeface.NORMAL)
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTypeface(null, Typeface.NORMAL)
        // A fresh WRAP_CONTENT params object with a 10dp top margin is built on each call. Every
        // branch constrains it below the chosen button and pins its left and right edges to that
        // button's, which centers the description under it.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = DisplayUtils.dp(this, 10f).toInt()
        // The description is placed below the selected exercise level button
        when (KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
            // An unset level reads as 500, so a new user sees the first button selected; 500 to
            // 503 map to the hardly, seldom, moderate and heavy buttons in that order.
            500 -> {
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).let {
                    it.setBackgroundResource(2131230873)
                    it.setTextColor(resources.getColor(2131100051))
                    it.setTypeface(null, Typeface.BOLD)
                    params.topToBottom = it.id
                    params.leftToLeft = it.id
                    params.rightToRight = it.id
                }
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text = getString(2131886500)
            }
            501 -> {
                findViewById<AppCompatButton>(R.id.seldomExerciseButton).let {
                    it.setBackgroundResource(2131230873)
                    it.setTextColor(resources.getColor(2131100051))
                    it.setTypeface(null, Typeface.BOLD)
                    params.topToBottom = it.id
                    params.leftToLeft = it.id
                    params.rightToRight = it.id
                }
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text = getString(2131886755)
            }
            502 -> {
                findViewById<AppCompatButton>(R.id.moderateExerciseButton).let {
                    it.setBackgroundResource(2131230873)
                    it.setTextColor(resources.getColor(2131100051))
                    it.setTypeface(null, Typeface.BOLD)
                    params.topToBottom = it.id
                    params.leftToLeft = it.id
                    params.rightToRight = it.id
                }
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text = getString(2131886611)
            }
            503 -> {
                findViewById<AppCompatButton>(R.id.heavyExerciseButton).let {
                    it.setBackgroundResource(2131230873)
                    it.setTextColor(resources.getColor(2131100051))
                    it.setTypeface(null, Typeface.BOLD)
                    params.topToBottom = it.id
                    params.leftToLeft = it.id
                    params.rightToRight = it.id
                }
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text = getString(2131886505)
            }
            else -> {
                // Any other stored value still highlights the first button and anchors the
                // description there, but leaves the description text empty.
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).let {
                    it.setBackgroundResource(2131230873)
                    it.setTextColor(resources.getColor(2131100051))
                    it.setTypeface(null, Typeface.BOLD)
                    params.topToBottom = it.id
                    params.leftToLeft = it.id
                    params.rightToRight = it.id
                }
                findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text = ""
            }
        }
        // Assigning the params replaces the view's old constraints, so the description moves to
        // the newly chosen button.
        findViewById<AppCompatTextView>(R.id.exerciseDescTextView).layoutParams = params
    }

    /**
     * Feeds the horizontal weight ruler 4000 tick positions, a tenth of a unit each; positions
     * divisible by 5 use the number layout (type 101) and the rest use the spacer layout (type
     * 100).
     */
    private inner class WeightAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            // Example: positions 0, 5 and 10 are type 101, while position 3 is type 100.
            return if (position % 5 == 0) 101 else 100
        }

        private inner class WeightNumberViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberText: TextView = itemView.findViewById(R.id.numberTextView)
        }

        private inner class WeightSpacerViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 100) {
                return WeightSpacerViewHolder(LayoutInflater.from(this@SettingGuideNewActivity).inflate(2131558577, parent, false))
            }
            return WeightNumberViewHolder(LayoutInflater.from(this@SettingGuideNewActivity).inflate(2131558576, parent, false))
        }

        override fun getItemCount(): Int {
            return 4000
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is WeightNumberViewHolder) {
                return
            }
            // Every tenth position is labelled with its weight value
            if (position % 10 == 0) {
                // Position p is labelled p / 10 + 1, so position 0 shows 1, 590 shows 60 and 3990
                // shows 400, matching the (weight - 1) * 10 mapping used to place the ruler.
                holder.numberText.text = (position / 10 + 1).toString()
            } else {
                // Positions divisible by 5 but not by 10, such as 5 or 15, use the number layout
                // but get no label; the text is cleared explicitly because holders are recycled.
                holder.numberText.text = ""
            }
        }
    }

    /**
     * Same structure as WeightAdapter, but for the vertical height ruler, with 3000 positions and
     * its own two layouts.
     */
    private inner class HeightAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return if (position % 5 == 0) 101 else 100
        }

        private inner class HeightNumberViewHolder constructor(itemView: View): RecyclerView.ViewHolder(itemView) {
            val numberText: TextView = itemView.findViewById(R.id.numberTextView)
        }

        private inner class HeightSpacerViewHolder constructor(itemView: View): RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 100) {
                return HeightSpacerViewHolder(LayoutInflater.from(this@SettingGuideNewActivity).inflate(2131558579, parent, false))
            }
            return HeightNumberViewHolder(LayoutInflater.from(this@SettingGuideNewActivity).inflate(2131558578, parent, false))
        }

        override fun getItemCount(): Int {
            return 3000
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is HeightNumberViewHolder) {
                return
            }
            // The height ruler runs in reverse: position 0 is the largest value
            if (position % 10 == 0) {
                // The label is 301 - p / 10, so position 0 shows 301, 1310 shows 170 and 2990
                // shows 2, inverting the 3000 - (height - 1) * 10 mapping used to place the ruler.
                holder.numberText.text = (300 - position / 10 + 1).toString()
            } else {
                holder.numberText.text = ""
            }
        }
    }

    /**
     * Moves both rulers to the values in UserProfile and restyles the gender toggle from the
     * stored gender.
     */
    fun updateWeightHeightAndGender() {
        // Example: weight 60.0 gives 59 * 10 = 590, the position WeightAdapter labels 60;
        // fractional weights round to the nearest tenth.
        val weightHead = ((UserProfile.weight - 1f) * 10f).roundToInt()
        findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).apply {
            (layoutManager as RulerLayoutManager).setPendingPosition(weightHead)
            // The position is only recorded as pending on the RulerLayoutManager;
            // notifyDataSetChanged then forces the list to rebind and lay out again.
            adapter?.notifyDataSetChanged()
        }
        // Example: height 170.0 gives 3000 - 1690 = 1310, which HeightAdapter labels 170.
        val heightHead = (3000 - ((UserProfile.height - 1f) * 10f).roundToInt())
        findViewById<RecyclerView>(R.id.chooseHeightRecyclerView).apply {
            (layoutManager as RulerLayoutManager).setPendingPosition(heightHead)
            adapter?.notifyDataSetChanged()
        }
        // 200: female
        if (KeyValueStore.getInt("MMKV_USER_GENDER", 200) == 200) {
            // An unset gender reads as 200, so this branch is the default; any other stored value
            // takes the else branch.
            findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(2131231162)
            findViewById<View>(R.id.genderBgView).setBackgroundResource(2131230908)
            findViewById<AppCompatTextView>(R.id.femaleTextView).setTextColor(resources.getColor(2131099912))
            findViewById<AppCompatTextView>(R.id.femaleTextView).background = resources.getDrawable(2131230920)
            findViewById<AppCompatTextView>(R.id.maleTextView).setTextColor(resources.getColor(2131100055))
            findViewById<AppCompatTextView>(R.id.maleTextView).background = null
        } else {
            // Mirror of the branch above: the male label gets the shared selected drawable, and
            // the female label loses its background.
            findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(2131231163)
            findViewById<View>(R.id.genderBgView).setBackgroundResource(2131230883)
            findViewById<AppCompatTextView>(R.id.maleTextView).setTextColor(resources.getColor(2131099704))
            findViewById<AppCompatTextView>(R.id.maleTextView).background = resources.getDrawable(2131230920)
            findViewById<AppCompatTextView>(R.id.femaleTextView).setTextColor(resources.getColor(2131100055))
            findViewById<AppCompatTextView>(R.id.femaleTextView).background = null
        }
    }

    /**
     * Order matters here. The layout is set first, then both rulers get their layout managers
     * before updateWeightHeightAndGender runs, because that method casts each layoutManager to
     * RulerLayoutManager and would fail on an unset one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558455)
        // Each control gets a GuideClickListener told apart by an integer code: 0 finish, 1 skip,
        // 2 female, 3 male, and 4 to 7 the four exercise levels.
        findViewById<AppCompatTextView>(R.id.skipTextView).setOnClickListener(
                GuideClickListener(
                    1,
                    this
                )
            )

        updateExerciseButtons()

        // Uses the same weight-to-position mapping as updateWeightHeightAndGender; it is computed
        // here too because the manager takes it at attach time.
        val weightHead = ((UserProfile.weight - 1f) * 10f).roundToInt()
        val weightLayoutManager = RulerLayoutManager(RecyclerView.HORIZONTAL)
        weightLayoutManager.attachToRecyclerView(findViewById(R.id.chooseWeightRecyclerView), weightHead)
        // The two snap listeners are told apart by 0 for weight and 1 for height.
        weightLayoutManager.setOnSnapListener(RulerScrollListener(0, this))
        findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).apply {
            layoutManager = weightLayoutManager
            adapter = WeightAdapter()
            // Only the weight ruler is scrolled here; the height ruler gets its position from the
            // attach call and from the pending position set in updateWeightHeightAndGender.
            scrollToPosition(weightHead)
        }

        val realHeightHead = (3000 - ((UserProfile.height - 1f) * 10f).roundToInt())
        val heightLayoutManager = RulerLayoutManager(RecyclerView.VERTICAL)
        heightLayoutManager.attachToRecyclerView(findViewById(R.id.chooseHeightRecyclerView), realHeightHead)
        heightLayoutManager.setOnSnapListener(RulerScrollListener(1, this))
        findViewById<RecyclerView>(R.id.chooseHeightRecyclerView).apply {
            layoutManager = heightLayoutManager
            adapter = HeightAdapter()
        }
        updateWeightHeightAndGender()
        findViewById<AppCompatTextView>(R.id.femaleTextView).setOnClickListener(
                GuideClickListener(
                    2,
                    this
                )
            )
        findViewById<AppCompatTextView>(R.id.maleTextView).setOnClickListener(
                GuideClickListener(
                    3,
                    this
                )
            )

        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setOnClickListener(
                GuideClickListener(
                    4,
                    this
                )
            )
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setOnClickListener(
                GuideClickListener(
                    5,
                    this
                )
            )
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setOnClickListener(
                GuideClickListener(
                    6,
                    this
                )
            )
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setOnClickListener(
                GuideClickListener(
                    7,
                    this
                )
            )

        // Read once and passed to both time click listeners; in 12-hour mode both time buttons get
        // a 16f text size, otherwise they keep the layout's size.
        val is24 = DateFormat.is24HourFormat(this)
        if (!is24) {
            findViewById<AppCompatButton>(R.id.wakeUpTimeButton).textSize = 16f
            findViewById<AppCompatButton>(R.id.sleepTimeButton).textSize = 16f
        }
        // The stored value is in milliseconds and gets the time zone offset added before
        // formatting; an unset wake-up time defaults to 28800000 ms, which is 8 hours.
        findViewById<AppCompatButton>(R.id.wakeUpTimeButton).text =
            DateUtils.formatTime(KeyValueStore.getLong(
                "MMKV_WAKE_UP_TIME", 28800000L) + DateUtils.getTimeZoneOffset(),
                WaterApplication.getInstance().locale, 12f)
        findViewById<AppCompatButton>(R.id.wakeUpTimeButton).setOnClickListener(WakeUpTimeClickListener(this, is24))

        // Formatted the same way as the wake-up button, with a default of 79200000 ms, which is 22
        // hours.
        findViewById<AppCompatButton>(R.id.sleepTimeButton).text =
            DateUtils.formatTime(KeyValueStore.getLong(
                "MMKV_SLEEP_TIME", 79200000L) + DateUtils.getTimeZoneOffset(),
                WaterApplication.getInstance().locale, 12f)
        findViewById<AppCompatButton>(R.id.sleepTimeButton).setOnClickListener(SleepTimeClickListener(this, is24))

        findViewById<AppCompatButton>(R.id.finishButton).setOnClickListener(GuideClickListener(0, this))
        // Logged on every onCreate, including when the activity is re-created after a
        // configuration change.
        AnalyticsTracker.logEvent(this, "guide", "setting", "viewed")
    }

    /**
     * Gives the status bar dark icons and text and turns navigation bar handling off; init applies
     * both settings.
     */
    override fun applyTransparentBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0f)
            navigationBarEnable(false)
            navigationBarDarkIcon(false, 1f)
            init()
        }
    }

    /**
     * super is not called, so a back press is only logged and does not leave the screen.
     */
    override fun onBackPressed() {
        AnalyticsTracker.logEvent(this, "guide", "setting", "back_clicked")
    }
}
