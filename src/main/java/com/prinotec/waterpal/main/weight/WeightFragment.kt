/*
 * Shows the weight tab: today's date, the current weight with its BMI badge and colour, the change
 * against the previous record, the target weight, the reminder time, a day/week/month trend chart
 * switcher, and a press-animated button that opens weight entry. Weight records come from
 * WeightViewModel's LiveData; they are copied and sorted into weightRecords, handed to the three
 * trend views, and then the summary is redrawn. Stored-setting changes arrive through HBMMKV
 * content observers that onViewCreated registers and onDestroyView removes, and a backup-restore
 * URI observer sends the charts back to today. selectedHistoryTrendType is shared by the adapter's
 * highlight and the chart visibility switch, and activity must be set in onAttach before any view
 * code runs.
 */
package com.prinotec.waterpal.main.weight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.cnframework.utils.HBDisplayUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import com.prinotec.waterpal.common.OnItemClickListener
import app.util.DisplayUtils
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.AdHelper
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.home.CongratsAlert
import com.prinotec.waterpal.main.weight.room.WeightRecord
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.main.weight.view.WeightMainBMIView
import com.prinotec.waterpal.main.weight.view.WeightSettingGuideView
import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.prinotec.waterpal.main.weight.view.month.WeightMonthHistoryTrendView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView
import com.prinotec.waterpal.main.weight.viewmodel.WeightViewModel
import com.prinotec.waterpal.module.backup.BackupProvider
import com.prinotec.waterpal.module.removead.IAPManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class WeightFragment : Fragment() {
    companion object {
        const val TAG = "WeightFragment"

        /**
         * These values are also adapter positions: onItemClick assigns the clicked position
         * straight to selectedHistoryTrendType, so historyTrendTypeList must stay ordered day,
         * week, month to match 0, 1 and 2.
         */
        const val HISTORY_TREND_DAY = 0
        const val HISTORY_TREND_WEEK = 1
        const val HISTORY_TREND_MONTH = 2
    }

    /**
     * With SOURCE retention this annotation only lets lint check assignments at compile time;
     * nothing checks the value at run time, including the position assigned from a click.
     */
    @IntDef(value = [HISTORY_TREND_DAY, HISTORY_TREND_WEEK, HISTORY_TREND_MONTH])
    @Retention(AnnotationRetention.SOURCE)
    annotation class HistoryTrendType

    /**
     * Assigned in onAttach by casting the context, so hosting this fragment in any activity other
     * than MainActivity throws ClassCastException there.
     */
    private lateinit var activity: MainActivity

    /**
     * Read by updateHistoryTrendView to pick the visible chart and by onBindViewHolder to pick the
     * highlighted tab.
     */
    @HistoryTrendType
    private var selectedHistoryTrendType = HISTORY_TREND_DAY
    lateinit var weightViewModel: WeightViewModel
    /**
     * A fragment-owned sorted copy of the latest LiveData emission. updateWeightCompareView takes
     * its last element as the newest record, so the meaning of "last" depends on WeightRecord's
     * compareTo. Because it lives on the fragment, it keeps its contents across view re-creation.
     */
    private val weightRecords: ArrayList<WeightRecord> = ArrayList()
    /**
     * Tab labels for HistoryTrendTypeAdapter, refilled in onViewCreated.
     */
    private val historyTrendTypeList = mutableListOf<String>()

    private var congratsAlert: CongratsAlert? = null

    /**
     * Every ContentObserver below posts onChange to this handler, which is bound to the looper of
     * the thread that built the fragment, so the callbacks can touch views directly.
     */
    private val handler = Handler()
    /**
     * These observers are null while unregistered. onViewCreated creates and registers each one
     * only if its field is null, and onDestroyView unregisters them and clears the fields, so the
     * next view gets fresh registrations.
     */
    var userGenderObserver: ContentObserver? = null
    var userWeightObserver: ContentObserver? = null
    var userHeightObserver: ContentObserver? = null
    var userTargetWeightObserver: ContentObserver? = null
    var userWeightReminderTimeObserver: ContentObserver? = null
    var userWeightReminderEnabledObserver: ContentObserver? = null
    var restoreWeightRecordsObserver: ContentObserver? = null

    /**
     * Created once in onViewCreated and attached to all three press animators; it copies the
     * animated float into recordWeightLayout's X and Y scale.
     */
    private var enterWeightButtonAnimatorUpdater: ValueAnimator.AnimatorUpdateListener? = null

    /**
     * Time of the last full refresh. onResume compares it with the current time and calls
     * refreshCurrentData when the calendar day has changed.
     */
    private var lastUpdateDrinkHistoryTime: Long = System.currentTimeMillis()

    /**
     * Redraws the top card from UserSettingData: the date, the weight with a 24sp unit, the BMI
     * value, and a card tint from getBMIColor. It then recomputes the difference line from
     * weightRecords.
     */
    private fun updateCurrentWeightView() {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
        val dateLabel = dateFormat.format(Date())
        requireView().findViewById<TextView>(R.id.todayDateTextView).text = dateLabel

        val currentWeightTextView = requireView().findViewById<TextView>(R.id.currentWeightTextView)
        val currentWeight = UserSettingData.getUserWeight()
        val hbKg = activity.getString(R.string.kg)
        currentWeightTextView.text = getFormattedWeightSpannableString(currentWeight, hbKg, 24f)

        val userBmi = UserSettingData.getUserBMI()
        val bmiView = requireView().findViewById<WeightMainBMIView>(R.id.bmiView)
        bmiView.bmi = userBmi

        val weightReportCardTopBg = requireView().findViewById<View>(R.id.weightReportCardTopBg)
        weightReportCardTopBg.background.setTint(getBMIColor(userBmi))

        updateWeightCompareView()
    }

    /**
     * Only the selected chart is made visible and asked to redraw; the other two are set to GONE
     * and are not refreshed here.
     */
    private fun updateHistoryTrendView() {
        val dayHistoryTrendView =
            requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
        val weekHistoryTrendView =
            requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
        val monthHistoryTrendView =
            requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)

        // There is no else branch, so a value outside 0..2 leaves all three views as they were.
        when (selectedHistoryTrendType) {
            HISTORY_TREND_DAY -> {
                dayHistoryTrendView.visibility = View.VISIBLE
                weekHistoryTrendView.visibility = View.GONE
                monthHistoryTrendView.visibility = View.GONE

                dayHistoryTrendView.updateView()
            }
            HISTORY_TREND_WEEK -> {
                dayHistoryTrendView.visibility = View.GONE
                weekHistoryTrendView.visibility = View.VISIBLE
                monthHistoryTrendView.visibility = View.GONE

                weekHistoryTrendView.updateView()
            }
            HISTORY_TREND_MONTH -> {
                dayHistoryTrendView.visibility = View.GONE
                weekHistoryTrendView.visibility = View.GONE
                monthHistoryTrendView.visibility = View.VISIBLE

                monthHistoryTrendView.updateView()
            }
        }
    }

    /**
     * Picks a (current, previous) pair. With two or more records it uses the last two. If the last
     * record, rounded to one decimal, differs from the stored user weight, the stored weight is
     * compared with the last record instead. One record is compared with itself unless the stored
     * weight differs. With no records the stored weight is compared with itself. Example: records
     * 60.0 then 61.2 with stored 61.2 gives +1.2. With stored 60.5 it gives 60.5 - 61.2 = -0.7.
     */
    private fun updateWeightCompareView() {
        var currentWeight: Float
        var previousWeight: Float

        if (weightRecords.size >= 2) {
            // 当前体重和上一天体重
            currentWeight = weightRecords.last().weight
            previousWeight = weightRecords[weightRecords.size - 2].weight

            if (MathUtils.roundToOneDecimal(currentWeight) != MathUtils.roundToOneDecimal(UserSettingData.getUserWeight())) {
                // 如果今日体重还没录入，用用户体重和上一天体重
                currentWeight = UserSettingData.getUserWeight()
                previousWeight = weightRecords.last().weight
            }
        } else if (weightRecords.size >= 1) {
            currentWeight = weightRecords.last().weight
            previousWeight = currentWeight

            if (MathUtils.roundToOneDecimal(currentWeight) != MathUtils.roundToOneDecimal(UserSettingData.getUserWeight())) {
                // 如果今日体重还没录入，用用户体重和上一天体重
                currentWeight = UserSettingData.getUserWeight()
                previousWeight = weightRecords.last().weight
            }
        } else {
            currentWeight = UserSettingData.getUserWeight()
            previousWeight = UserSettingData.getUserWeight()
        }

        val weightDifferenceTextView =
            requireView().findViewById<TextView>(R.id.weightDifferenceTextView)
        // Resets to green, the lose arrow and the placeholder first, so the early return below
        // leaves the placeholder showing and a zero or negative difference keeps the green lose
        // arrow.
        weightDifferenceTextView.setTextColor(activity.resources.getColor(R.color.bmi_green))
        val weightDifferenceArrowImageView =
            requireView().findViewById<AppCompatImageView>(R.id.weightDifferenceArrowImageView)
        weightDifferenceArrowImageView.setImageResource(R.drawable.svg_weight_lose_arrow)
        var weightDifferenceStr = "-.-kg"
        weightDifferenceTextView.text = weightDifferenceStr

        // A weight of zero or less is treated as unset and leaves "-.-kg" on screen.
        if (previousWeight <= 0 || currentWeight <= 0) return

        // Only a strictly positive difference switches to the red gain arrow; the shown number
        // drops the sign through abs. Example: -0.7 shows the green arrow with 0.7 and the kg
        // string.
        val difference = currentWeight - previousWeight
        if (difference > 0) {
            weightDifferenceArrowImageView.setImageResource(R.drawable.svg_weight_gain_arrow)
            weightDifferenceTextView.setTextColor(activity.resources.getColor(R.color.bmi_red))
        }

        weightDifferenceStr =
            "${MathUtils.roundToOneDecimal(abs(difference))}${activity.getString(R.string.kg)}"
        weightDifferenceTextView.text = weightDifferenceStr
    }

    /**
     * When the reminder is enabled, the stored reminder time is added to the start of today, so it
     * works as an offset within the day, and is formatted as a clock time in DIN bold at 23sp.
     * When it is disabled, the label becomes the turned-off text in sans-serif bold at 20sp.
     */
    private fun updateWeightReminderText() {
        if (UserSettingData.getWeightReminderEnabled()) {
            val weightReminderTextView =
                requireView().findViewById<TextView>(R.id.weightReminderTextView)
            weightReminderTextView.typeface =
                ResourcesCompat.getFont(activity, R.font.din_alternate_bold)
            weightReminderTextView.textSize = 23f
            val timeStart = HBDateUtil.getCurrentDayStart()
            weightReminderTextView.text =
                HBDateUtil.formatTimeToStringWithLocale(
                    UserSettingData.getWeightReminderTime() + timeStart,
                    WaterApplication.instance.getLocale(),
                    18f
                )
        } else {
            val weightReminderTextView =
                requireView().findViewById<TextView>(R.id.weightReminderTextView)
            weightReminderTextView.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            weightReminderTextView.textSize = 20f
            weightReminderTextView.text = activity.getString(R.string.weight_reminder_turn_off)
        }
    }

    /**
     * Non-members see the interstitial first and get the congrats dialog from its completion
     * callback; members get the dialog straight away. The host is taken from the fragment's
     * context cast to Activity.
     */
    internal fun showRecordWeightAdOrCongratsAlert() {
        if (!IAPManager.isMember()) {
            // 普通用户 每次显示插屏广告
            AdHelper.showInterstitialAd(context as Activity, "add_drink_interstitial") {
                showCongratsAlert()
            }
        } else {
            // Pro用户直接显示提示框
            showCongratsAlert()
        }
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to an activity that is
     * going away. A new CongratsAlert replaces the reference on each call.
     */
    private fun showCongratsAlert() {
        if (activity.isFinishing) {
            return
        }
        congratsAlert =
            CongratsAlert(activity, "CONGRATS_ALERT_TYPE_RECORD_WEIGHT")
        congratsAlert?.ownerActivity = activity
        activity.showDialog(congratsAlert)
    }

    /**
     * Dismisses and forgets the current alert; when no alert is held, it only clears the field.
     */
    fun hideCongratsAlert() {
        congratsAlert?.dismiss()
        congratsAlert = null
    }

    /**
     * Upper bounds are inclusive and checked in order: up to 18.4 is blue, up to 23.9 green, up to
     * 27.9 yellow, and anything above is red. Example: 23.95 is above 23.9, so it falls through to
     * yellow, and 28.0 is red.
     */
    private fun getBMIColor(bmi: Float): Int {
        return if (bmi <= 18.4f) {
            DisplayUtils.getColor(R.color.bmi_blue)
        } else if (bmi <= 23.9f) {
            DisplayUtils.getColor(R.color.bmi_green)
        } else if (bmi <= 27.9f) {
            DisplayUtils.getColor(R.color.bmi_yellow)
        } else {
            DisplayUtils.getColor(R.color.bmi_red)
        }
    }

    /**
     * Builds the rounded weight followed by the unit and shrinks only the unit to the given sp
     * size. Example: if the number renders as 65.0 and the unit is kg, the text is 65.0kg and the
     * span covers indexes 4 to 6, sized at sp2Px(size) pixels.
     */
    private fun getFormattedWeightSpannableString(
        weight: Float,
        unit: String,
        size: Float
    ): SpannableString {
        val weightStr = MathUtils.roundToOneDecimal(weight).toString() + unit
        val weightSpannableString = SpannableString(weightStr)
        val startPosition = weightStr.indexOf(unit, 0, false)
        val endPosition = startPosition + unit.length
        // The guard keeps setSpan from getting a -1 start if the unit cannot be found.
        if (startPosition >= 0) {
            val sizeSpanInput =
                HBDisplayUtil.sp2Px(activity, size).toInt()
            val sizeSpan = AbsoluteSizeSpan(sizeSpanInput)
            weightSpannableString.setSpan(
                sizeSpan,
                startPosition,
                endPosition,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return weightSpannableString
    }

    /**
     * Resets the day-change timestamp, then redraws the summary card and only the visible trend
     * chart.
     */
    private fun refreshCurrentData() {
        lastUpdateDrinkHistoryTime = System.currentTimeMillis()
        updateCurrentWeightView()
        updateHistoryTrendView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching to container; the fragment manager adds it to the
        // hierarchy itself.
        return inflater.inflate(R.layout.fragment_weight, null)
    }

    /**
     * Each !! depends on onViewCreated having set that field for this view. Clearing the fields
     * lets the next onViewCreated register new observers rather than skip registration.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity.contentResolver.unregisterContentObserver(restoreWeightRecordsObserver!!)
        HBMMKV.unregisterObserver(activity, userWeightReminderEnabledObserver!!)
        HBMMKV.unregisterObserver(activity, userWeightReminderTimeObserver!!)
        HBMMKV.unregisterObserver(activity, userTargetWeightObserver!!)
        HBMMKV.unregisterObserver(activity, userHeightObserver!!)
        HBMMKV.unregisterObserver(activity, userWeightObserver!!)
        HBMMKV.unregisterObserver(activity, userGenderObserver!!)
        userWeightReminderEnabledObserver = null
        userWeightReminderTimeObserver = null
        restoreWeightRecordsObserver = null
        userTargetWeightObserver = null
        userHeightObserver = null
        userWeightObserver = null
        userGenderObserver = null
    }

    /**
     * Stops the mascot animation while paused; onResume starts it again with showLottieView(-1).
     */
    override fun onPause() {
        super.onPause()
        val babyLottieView = requireView().findViewById<LottieView>(R.id.babyLottieView)
        babyLottieView.stopAnim()
    }

    override fun onResume() {
        super.onResume()
        // Covers the page staying in memory across midnight: the date label and charts are rebuilt
        // once the stored refresh time falls on an earlier day.
        if (!HBDateUtil.isSameDay(
                lastUpdateDrinkHistoryTime,
                System.currentTimeMillis()
            )
        ) {
            refreshCurrentData()
        }
        val dayHistoryTrendView =
            requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
        // Only the day and week charts get postTranslateOnChart on resume; the month chart does
        // not.
        dayHistoryTrendView.postTranslateOnChart()
        val weekHistoryTrendView =
            requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
        weekHistoryTrendView.postTranslateOnChart()

        val babyLottieView = requireView().findViewById<LottieView>(R.id.babyLottieView)
        babyLottieView.showLottieView(-1)

        // Logged on every resume, not only on first display.
        HBAnalytics.logEvent(
            activity,
            "weight_page_viewed",
            "weight_page_viewed"
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment, and the LiveData is observed with
        // viewLifecycleOwner, so emissions stop after the view is destroyed. If
        // getWeightRecordsLiveData returns null, nothing is observed and weightRecords keeps its
        // current contents.
        weightViewModel = ViewModelProvider(this).get(WeightViewModel::class.java)
        weightViewModel.getWeightRecordsLiveData()?.observe(viewLifecycleOwner, Observer {
            // Each emission replaces the whole list and re-sorts it, and the same ArrayList
            // instance is then passed to all three trend views.
            weightRecords.clear()

            weightRecords.addAll(it)
            weightRecords.sort()

            val dayHistoryTrendView =
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
            val weekHistoryTrendView =
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
            val monthHistoryTrendView =
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)

            dayHistoryTrendView.updateWeightRecords(weightRecords)
            weekHistoryTrendView.updateWeightRecords(weightRecords)
            monthHistoryTrendView.updateWeightRecords(weightRecords)

            // The summary is redrawn after the list update because updateWeightCompareView reads
            // weightRecords.
            updateCurrentWeightView()
        })

        // Cleared first so a re-created view does not add the labels twice; the order must match
        // the HISTORY_TREND_* values.
        historyTrendTypeList.clear()
        historyTrendTypeList.add(DisplayUtils.getString(R.string.day))
        historyTrendTypeList.add(DisplayUtils.getString(R.string.week))
        historyTrendTypeList.add(DisplayUtils.getString(R.string.month))
        val historyTrendTypeAdapter = HistoryTrendTypeAdapter()
        historyTrendTypeAdapter.setClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Switches the chart first, then rebinds every tab so the old highlight is cleared
                // and the new one drawn.
                selectedHistoryTrendType = position
                updateHistoryTrendView()
                val historyTrendTypeRecyclerView =
                    requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView)
                historyTrendTypeRecyclerView.adapter?.notifyDataSetChanged()
            }
        })
        val dayHistoryTrendView =
            requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
        // Only the day and week charts receive the activity here.
        dayHistoryTrendView.setActivity(activity)
        val weekHistoryTrendView =
            requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
        weekHistoryTrendView.setActivity(activity)
        val historyTrendTypeRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView)
        historyTrendTypeRecyclerView.adapter = historyTrendTypeAdapter
        historyTrendTypeRecyclerView.layoutManager =
            LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false
            )

        // First draw before LiveData delivers. weightRecords can still be empty, or hold the
        // previous view's records, so the difference line may be provisional until the observer
        // runs.
        updateCurrentWeightView()
        updateWeightReminderText()

        val weightTargetTextView = requireView().findViewById<TextView>(R.id.weightTargetTextView)
        val weightTarget = UserSettingData.getUserWeightTarget()
        val hbKg = activity.getString(R.string.kg)
        // The target label uses a 12sp unit, where the current weight uses 24.
        weightTargetTextView.text = getFormattedWeightSpannableString(weightTarget, hbKg, 12f)
        val weightReminderLayout =
            requireView().findViewById<ConstraintLayout>(R.id.weightReminderLayout)
        weightReminderLayout.setOnClickListener {
            activity.showWeightReminderSettingView()

            HBAnalytics.logEvent(
                activity,
                "weight_page_action",
                "remind_clicked"
            )
        }
        val weightTargetLayout =
            requireView().findViewById<ConstraintLayout>(R.id.weightTargetLayout)
        weightTargetLayout.setOnClickListener {
            activity.showWeightEditView(WeightEditView.Type.TARGET_WEIGHT)

            HBAnalytics.logEvent(
                activity,
                "weight_page_action",
                "target_changed_clicked"
            )
        }

        // Reads animatedValue as Float, which matches the ofFloat animators it is attached to.
        enterWeightButtonAnimatorUpdater =
            ValueAnimator.AnimatorUpdateListener { valueAnimator -> //获取改变后的值
                val currentValue = valueAnimator.animatedValue as Float
                val recordWeightLayout =
                    requireView().findViewById<LinearLayout>(R.id.recordWeightLayout)
                recordWeightLayout.scaleX = currentValue
                recordWeightLayout.scaleY = currentValue
            }

        val babyLottieView = requireView().findViewById<LottieView>(R.id.babyLottieView)
        babyLottieView.setLottiePath(
            "lottie/waterbaby_weight/waterbaby_weight.json",
            "lottie/waterbaby_weight/images"
        )
        babyLottieView.useHardwareAcceleration()
        babyLottieView.showLottieView(-1)

        val recordWeightLayout = requireView().findViewById<LinearLayout>(R.id.recordWeightLayout)
        // New animators are made on each touch event. DOWN shrinks the button from 1.0 to 0.9 over
        // 100ms, UP grows it from 0.9 back to 1.0 and acts only when that ends, and CANCEL grows
        // it back without acting. Returning true consumes the whole gesture, so the button needs
        // no click listener and other actions such as MOVE are ignored.
        recordWeightLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                //设置动画前后，属性值变化
                val animScaleOut = ValueAnimator.ofFloat(0.9f, 1.0f)
                val animScaleIn = ValueAnimator.ofFloat(1.0f, 0.9f)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        animScaleIn.addUpdateListener(enterWeightButtonAnimatorUpdater)
                        animScaleIn.duration = 100
                        animScaleIn.start()
                    }
                    MotionEvent.ACTION_UP -> {
                        animScaleOut.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Until the weight guide is finished, releasing the button shows
                                // the guide overlay instead of the entry editor.
                                if (!UserSettingData.getHasUserFinishedWeightGuide()) {
                                    val weightSettingGuideView =
                                        requireView().findViewById<WeightSettingGuideView>(R.id.weightSettingGuideView)
                                    weightSettingGuideView.visibility = View.VISIBLE
                                } else {
                                    activity.showWeightEditView(
                                        WeightEditView.Type.ENTER_WEIGHT_RECORD
                                    ) {
                                        showRecordWeightAdOrCongratsAlert()

                                        val dayHistoryTrendView =
                                            requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
                                        dayHistoryTrendView.gotoToday()
                                        val weekHistoryTrendView =
                                            requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
                                        weekHistoryTrendView.gotoToday()

                                        HBAnalytics.logEvent(
                                            activity,
                                            "weight_page_action",
                                            "record_weight"
                                        )
                                    }
                                }
                            }
                        })
                        animScaleOut.addUpdateListener(enterWeightButtonAnimatorUpdater)
                        //设置持续时间
                        animScaleOut.duration = 100
                        animScaleOut.start()
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        animScaleOut.addUpdateListener(enterWeightButtonAnimatorUpdater)
                        //设置持续时间
                        animScaleOut.duration = 100
                        animScaleOut.start()
                    }
                }
                return true
            }
        })

        // A weight change redraws the summary and all three charts, not just the visible one.
        if (userWeightObserver == null) {
            userWeightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateCurrentWeightView()
                    val dayHistoryTrendView =
                        requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
                    dayHistoryTrendView.updateView()
                    val weekHistoryTrendView =
                        requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
                    weekHistoryTrendView.updateView()
                    val monthHistoryTrendView =
                        requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)
                    monthHistoryTrendView.updateView()
                }
            }
            HBMMKV.registerObserver(
                activity,
                userWeightObserver!!,
                "MMKV_USER_WEIGHT"
            )
        }

        // A height change goes through the same full redraw as a weight change, so the BMI badge
        // and card tint are read again.
        if (userHeightObserver == null) {
            userHeightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateCurrentWeightView()

                    val dayHistoryTrendView =
                        requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
                    dayHistoryTrendView.updateView()
                    val weekHistoryTrendView =
                        requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
                    weekHistoryTrendView.updateView()
                    val monthHistoryTrendView =
                        requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)
                    monthHistoryTrendView.updateView()
                }
            }
            HBMMKV.registerObserver(
                activity,
                userHeightObserver!!,
                "MMKV_USER_HEIGHT"
            )
        }

        // A target change rewrites only the target label and redraws all three charts; the summary
        // card is left as it is.
        if (userTargetWeightObserver == null) {
            userTargetWeightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    val weightTargetTextView =
                        requireView().findViewById<TextView>(R.id.weightTargetTextView)
                    val weightTarget = UserSettingData.getUserWeightTarget()
                    val hbKg = activity.getString(R.string.kg)
                    weightTargetTextView.text =
                        getFormattedWeightSpannableString(weightTarget, hbKg, 12f)

                    val dayHistoryTrendView =
                        requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
                    dayHistoryTrendView.updateView()
                    val weekHistoryTrendView =
                        requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
                    weekHistoryTrendView.updateView()
                    val monthHistoryTrendView =
                        requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)
                    monthHistoryTrendView.updateView()
                }
            }
            HBMMKV.registerObserver(
                activity,
                userTargetWeightObserver!!,
                "MMKV_USER_TARGET_WEIGHT"
            )
        }

        // Registered on the reminder-time key; this observer only rewrites the text and does not
        // touch the font or size.
        if (userWeightReminderTimeObserver == null) {
            userWeightReminderTimeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    val weightReminderTextView =
                        requireView().findViewById<TextView>(R.id.weightReminderTextView)
                    val timeStart = HBDateUtil.getCurrentDayStart()
                    // This handler redraws only the time with size argument 13.3, not the 18 used
                    // in updateWeightReminderText, and it leaves the text alone while the reminder
                    // is disabled.
                    if (!UserSettingData.getWeightReminderEnabled()) return
                    weightReminderTextView.text =
                        HBDateUtil.formatTimeToStringWithLocale(
                            UserSettingData.getWeightReminderTime() + timeStart,
                            WaterApplication.instance.getLocale(),
                            13.3f
                        )
                }
            }
            HBMMKV.registerObserver(
                activity,
                userWeightReminderTimeObserver!!,
                "MMKV_WEIGHT_REMINDER_TIME"
            )
        }

        if (userWeightReminderTimeObserver == null) {
            userWeightReminderTimeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateWeightReminderText()
                }
            }
            HBMMKV.registerObserver(
                activity,
                userWeightReminderTimeObserver!!,
                "MMKV_WEIGHT_REMINDER_TIME"
            )
        }

        // Enabling or disabling the reminder runs the full updateWeightReminderText, which
        // switches font, size and text together.
        if (userWeightReminderEnabledObserver == null) {
            userWeightReminderEnabledObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateWeightReminderText()
                }
            }
            HBMMKV.registerObserver(
                activity,
                userWeightReminderEnabledObserver!!,
                "MMKV_WEIGHT_REMINDER_ENABLED"
            )
        }

        // Gender changes only refresh the weight setting guide view.
        if (userGenderObserver == null) {
            userGenderObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    val weightSettingGuideView =
                        requireView().findViewById<WeightSettingGuideView>(R.id.weightSettingGuideView)
                    weightSettingGuideView.updateView()
                }
            }
            HBMMKV.registerObserver(
                activity,
                userGenderObserver!!,
                "MMKV_USER_GENDER"
            )
        }

        // Registered on the content resolver with notifyForDescendants false, so only a change
        // notified on exactly this restore URI triggers it. It moves the day and week charts to
        // today and does a full refresh.
        if (restoreWeightRecordsObserver == null) {
            restoreWeightRecordsObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    val dayHistoryTrendView =
                        requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)
                    dayHistoryTrendView.gotoToday()
                    val weekHistoryTrendView =
                        requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)
                    weekHistoryTrendView.gotoToday()
                    refreshCurrentData()
                }
            }
            activity.contentResolver.registerContentObserver(
                BackupProvider.URI_RESTORE_WEIGHT_RECORDS_SUCCEED,
                false,
                restoreWeightRecordsObserver!!
            )
        }
    }

    /**
     * An inner class, so it reads the fragment's historyTrendTypeList and selectedHistoryTrendType
     * directly instead of keeping its own copies.
     */
    inner class HistoryTrendTypeAdapter :
        RecyclerView.Adapter<HistoryTrendTypeAdapter.HistoryTrendTypeViewHolder>() {
        var listener: OnItemClickListener? = null

        override fun getItemCount(): Int {
            return historyTrendTypeList.size
        }

        fun setClickListener(listener: OnItemClickListener?) {
            this.listener = listener
        }

        /**
         * The tab whose position equals selectedHistoryTrendType gets the blue text and white
         * rounded background.
         */
        override fun onBindViewHolder(holder: HistoryTrendTypeViewHolder, position: Int) {
            holder.historyTrendTypeTextView.text = historyTrendTypeList[position]
            if (position == selectedHistoryTrendType) {
                holder.historyTrendTypeTextView.setTextColor(
                    DisplayUtils.getColor(
                        R.color.drink_report_highlight_blue
                    )
                )
                holder.contentView.background =
                    activity.resources.getDrawable(R.drawable.bg_rect_round_corner_6dp_white)
            } else {
                holder.historyTrendTypeTextView.setTextColor(
                    DisplayUtils.getColor(
                        R.color.text_color_dark_50
                    )
                )
                // The background is cleared explicitly because holders are recycled and may still
                // carry an earlier highlight.
                holder.contentView.background = null
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): HistoryTrendTypeViewHolder {
            // Inflated with the parent but not attached, so the item's layout parameters resolve
            // against the RecyclerView.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_history_trend_type, parent, false)
            return HistoryTrendTypeViewHolder(view)
        }

        inner class HistoryTrendTypeViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val historyTrendTypeTextView: TextView =
                itemView.findViewById(R.id.historyTrendTypeTextView)
            val contentView: View = itemView.findViewById(R.id.contentView)

            init {
                // Only contentView is clickable, so taps elsewhere in the item do nothing.
                contentView.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // layoutPosition can be NO_POSITION while the holder is being removed or laid out;
                // such clicks are dropped.
                val position = layoutPosition
                if (position != RecyclerView.NO_POSITION) {
                    // Reads the adapter's listener once into a local before the null-checked call;
                    // the listener receives itemView rather than the tapped contentView.
                    val listener = listener
                    listener?.onItemClick(itemView, position)
                }
            }
        }
    }
}
