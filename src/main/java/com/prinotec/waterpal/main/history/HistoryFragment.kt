/*
 * Shows the user's drinking history as a summary (total, daily average, qualified days, recorded
 * days and a tip), with a day, week or month trend chart chosen from a horizontal tab list.
 * Content observers on the drink and backup provider URIs, plus an HBMMKV observer on the drink
 * target, call refreshDrinkData, which defers DrinkDataViewModel.refresh to the next idle moment.
 * The view model's two LiveData streams then push histories to the month chart and the summary,
 * and records to the day and week charts. onAttach must run before anything else, because it sets
 * activity. Observers are registered in onViewCreated and released in onDestroyView, while the
 * animations run only between onResume and onPause.
 */
package com.prinotec.waterpal.main.history

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBAppInfoUtil
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.cnframework.utils.HBDisplayUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.OnItemClickListener
import com.prinotec.waterpal.common.SingleTopIntent
import app.util.DisplayUtils
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.common.view.WaveView
import com.prinotec.waterpal.data.DrinkDataProvider
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UnitSettingData
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView
import com.prinotec.waterpal.main.history.view.month.MonthHistoryTrendView
import com.prinotec.waterpal.main.history.view.week.WeekHistoryTrendView
import com.prinotec.waterpal.module.backup.BackupProvider
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import java.util.ArrayList
import java.util.Calendar

class HistoryFragment : Fragment() {

    /**
     * The trend constants double as tab positions: onItemClick stores the clicked position
     * directly as the selected type, so they must stay 0, 1 and 2 in the same order as
     * historyTrendTypeList.
     */
    companion object {
        const val TAG = "HistoryFragment"

        // 历史数据日、周、月
        @HistoryTrendType
        const val HISTORY_TREND_DAY = 0
        @HistoryTrendType
        const val HISTORY_TREND_WEEK = 1
        @HistoryTrendType
        const val HISTORY_TREND_MONTH = 2

        /**
         * Both durations are in milliseconds and are used as the length of one animator cycle.
         */
        const val DURATION_AMPLITUDE_ANIM = 5000L // 波浪振幅动画
        const val DURATION_WAVE_SHIFT_ANIM = 3000L // 波浪移动动画
    }

    /**
     * Source retention means the annotation only documents intent; nothing checks at compile time
     * or run time that a value is one of the three constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class HistoryTrendType

    /**
     * Holds a copy of the latest list from drinkHistoriesLiveData. updateHistoryView reads only
     * this copy, so the copy must be refreshed before that method is called.
     */
    private val drinkHistories = ArrayList<DrinkHistory>()
    /**
     * Tab labels indexed by trend type. The field outlives the view, so onViewCreated clears it
     * before filling it.
     */
    private val historyTrendTypeList = ArrayList<String>()
    // 默认显示天趋势
    @HistoryTrendType
    private var selectedHistoryTrendType = HISTORY_TREND_DAY

    /**
     * Holds the time of the last refresh request. onResume compares it with the current time to
     * reload once the calendar day has changed.
     */
    private var lastUpdateDrinkHistoryTime: Long = 0
    /**
     * Each observer stays null until it is registered, so the null checks in onViewCreated prevent
     * double registration. onDestroyView dereferences all five with !!, so all of them must be
     * non-null by then.
     */
    private var externalDrinkChangedObserver: ContentObserver? = null
    private var historyDrinkChangedObserver: ContentObserver? = null
    private var restoreDrinkRecordsObserver: ContentObserver? = null
    private var normalDrinkChangedObserver: ContentObserver? = null
    private var drinkTargetObserver: ContentObserver? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * every observer's onChange is delivered through it.
     */
    private val handler: Handler = Handler()

    private var waveAnimators: AnimatorSet? = null

    /**
     * Set in onAttach by a cast, which throws ClassCastException if the host is not a
     * MainActivity.
     */
    private lateinit var activity: MainActivity
    private lateinit var drinkDataViewModel: DrinkDataViewModel
    private lateinit var drinkHistoriesLiveData: LiveData<List<DrinkHistory>>
    private lateinit var drinkRecordsLiveData: LiveData<List<DrinkRecord>>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root means the root element's layout parameters from the XML are
        // not applied.
        return inflater.inflate(R.layout.fragment_history, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the fragment rather than its view, so the view model and its LiveData survive
        // view recreation.
        drinkDataViewModel = ViewModelProvider(this).get(DrinkDataViewModel::class.java)
        drinkHistoriesLiveData = drinkDataViewModel.drinkHistoriesLiveData
        // Each emission replaces the whole month chart data and the local copy, and then
        // recomputes the summary texts from that copy.
        drinkHistoriesLiveData.observe(viewLifecycleOwner, object : Observer<List<DrinkHistory>> {
            override fun onChanged(it: List<DrinkHistory>) {
                (requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView)).updateDrinkHistories(it)

                drinkHistories.apply {
                    clear()
                    addAll(it)
                }
                updateHistoryView()
            }
        })
        drinkRecordsLiveData = drinkDataViewModel.drinkRecordsLiveData
        // Raw records feed only the day and week charts. The summary is built from histories
        // alone.
        drinkRecordsLiveData.observe(viewLifecycleOwner, object : Observer<List<DrinkRecord>> {
            override fun onChanged(it: List<DrinkRecord>) {
                (requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView)).updateDrinkRecords(it)
                (requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView)).updateDrinkRecords(it)
            }
        })

        historyTrendTypeList.clear()
        historyTrendTypeList.add(DisplayUtils.getString(R.string.day))
        historyTrendTypeList.add(DisplayUtils.getString(R.string.week))
        historyTrendTypeList.add(DisplayUtils.getString(R.string.month))

        val adapter = HistoryTrendTypeAdapter()
        adapter.setClickListener(object : OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // The clicked position becomes the trend type. The full data-set refresh then
                // rebinds every tab, so that only the new selection is highlighted.
                selectedHistoryTrendType = position
                updateHistoryTrendView()
                requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView).adapter?.notifyDataSetChanged()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // The day chart receives the activity's pager, which it needs in order to work inside the
        // swiping pages.
        requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView).setViewPager(activity.viewPager)

        // 设置波浪参数
        requireView().findViewById<WaveView>(R.id.waveView).waveLevelRatio = 0.25f
        // The first colour is a transparent base, so only the wave itself is drawn in the report
        // colour.
        requireView().findViewById<WaveView>(R.id.waveView).setWaveColor(resources.getColor(R.color.base_transparent), resources.getColor(R.color.drink_report_wave_color))
        // ObjectAnimator drives WaveView through setters found by property name, so renaming
        // setWaveShiftRatio or setAmplitudeRatio would break these animations at run time. The
        // shift runs linearly from 0 to 1 every 3000 ms and repeats forever.
        waveAnimators = AnimatorSet()
        val waveShiftAnim = ObjectAnimator.ofFloat(requireView().findViewById<WaveView>(R.id.waveView), "waveShiftRatio", 0f, 1f)
        waveShiftAnim.repeatCount = ValueAnimator.INFINITE
        waveShiftAnim.duration = DURATION_WAVE_SHIFT_ANIM
        waveShiftAnim.interpolator = LinearInterpolator()
        val amplitudeAnim = ObjectAnimator.ofFloat(requireView().findViewById<WaveView>(R.id.waveView), "amplitudeRatio", 0.1f, 0.1f)
        amplitudeAnim.repeatCount = ValueAnimator.INFINITE
        amplitudeAnim.repeatMode = ValueAnimator.REVERSE
        amplitudeAnim.duration = DURATION_AMPLITUDE_ANIM
        amplitudeAnim.interpolator = LinearInterpolator()
        // The set is only assembled here. It starts in onResume and is cancelled in onPause.
        waveAnimators?.playTogether(waveShiftAnim, amplitudeAnim)
        // 顶部动画
        requireView().findViewById<LottieView>(R.id.lottieView).setLottiePath("lottie/drink_report_bubble.json")
        // 水宝宝医生动画
        requireView().findViewById<LottieView>(R.id.babyLottieView).setLottiePath("lottie/waterbaby_doctor/waterbaby_doctor.json", "lottie/waterbaby_doctor/images")
        // The baby animation is started here and again in every onResume after onPause has stopped
        // it.
        requireView().findViewById<LottieView>(R.id.babyLottieView).useHardwareAcceleration()
        requireView().findViewById<LottieView>(R.id.babyLottieView).showLottieView(LottieDrawable.INFINITE)

        // The false flag for descendants means that only notifications for exactly this URI reach
        // the observer. Child URIs do not.
        if (normalDrinkChangedObserver == null) {
            normalDrinkChangedObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshDrinkData()
                }
            }
            activity.contentResolver.registerContentObserver(DrinkDataProvider.URI_NORMAL, false, normalDrinkChangedObserver!!)
        }
        if (externalDrinkChangedObserver == null) {
            externalDrinkChangedObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshDrinkData()
                }
            }
            activity.contentResolver.registerContentObserver(DrinkDataProvider.URI_EXTERNAL, false, externalDrinkChangedObserver!!)
        }
        if (historyDrinkChangedObserver == null) {
            historyDrinkChangedObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshDrinkData()
                }
            }
            activity.contentResolver.registerContentObserver(DrinkDataProvider.URI_HISTORY, false, historyDrinkChangedObserver!!)
        }
        // A change to the drink target does not reload any data. It only asks the week and month
        // charts to redraw, presumably against the new target.
        if (drinkTargetObserver == null) {
            drinkTargetObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    (requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView)).updateView()
                    (requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView)).updateView()
                }
            }
            HBMMKV.registerObserver(activity, drinkTargetObserver!!, "MMKV_DRINK_TARGET")
        }
        // A successful restore from backup replaces the stored records, so it triggers a full
        // reload like the other data observers do.
        if (restoreDrinkRecordsObserver == null) {
            restoreDrinkRecordsObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshDrinkData()
                }
            }
            activity.contentResolver.registerContentObserver(BackupProvider.URI_RESTORE_DRINK_RECORDS_SUCCEED, false, restoreDrinkRecordsObserver!!)
        }

        // The observers only react to later changes, so this call performs the initial load.
        refreshDrinkData() // onViewCreate 状态下也手动加载一次
    }

    /**
     * Unregistering here and nulling the fields lets the next onViewCreated register fresh
     * observers that are bound to the new view. Without this, observers would call requireView on
     * a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity.contentResolver.unregisterContentObserver(externalDrinkChangedObserver!!)
        activity.contentResolver.unregisterContentObserver(historyDrinkChangedObserver!!)
        activity.contentResolver.unregisterContentObserver(restoreDrinkRecordsObserver!!)
        activity.contentResolver.unregisterContentObserver(normalDrinkChangedObserver!!)
        HBMMKV.unregisterObserver(activity, drinkTargetObserver!!)
        externalDrinkChangedObserver = null
        historyDrinkChangedObserver = null
        restoreDrinkRecordsObserver = null
        normalDrinkChangedObserver = null
        drinkTargetObserver = null
    }

    /**
     * Stops both Lottie animations and the wave while the fragment is not visible. onResume
     * restarts all three.
     */
    override fun onPause() {
        super.onPause()

        requireView().findViewById<LottieView>(R.id.babyLottieView).stopAnim()
        requireView().findViewById<LottieView>(R.id.lottieView).stopAnim()
        waveAnimators?.cancel()

    }

    /**
     * Reloads only when the last refresh happened on an earlier day. For example, a refresh at
     * 23:50 followed by a resume at 00:10 reloads, so that "today" and "yesterday" move forward. A
     * resume at 12:00 on the same day does not reload.
     */
    override fun onResume() {
        super.onResume()
        val now = System.currentTimeMillis()
        if (!HBDateUtil.isSameDay(lastUpdateDrinkHistoryTime, now)) {
            refreshDrinkData()
        }
        requireView().findViewById<LottieView>(R.id.babyLottieView).showLottieView(LottieDrawable.INFINITE)
        // 顶部动画
        requireView().findViewById<LottieView>(R.id.lottieView).showLottieView(LottieDrawable.INFINITE)
        waveAnimators?.start()

        HBAnalytics.logEvent(activity, "history_page_viewed", "history_page_viewed")
    }

    /**
     * The timestamp is taken immediately, but the real refresh waits until the current thread's
     * message queue is idle. Returning false removes the idle handler after one run. Several calls
     * made before the queue goes idle each add their own handler, so each of them triggers a
     * refresh.
     */
    private fun refreshDrinkData() {
        lastUpdateDrinkHistoryTime = System.currentTimeMillis()
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                drinkDataViewModel.refresh()
                return false // 执行一次后移出
            }
        })
    }

    // 更新历史趋势 Layout View
    private fun updateHistoryTrendView() {
        // Exactly one chart is made visible for each known type. Any other value leaves every
        // chart's visibility unchanged.
        when (selectedHistoryTrendType) {
            HISTORY_TREND_DAY -> {
                requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView).visibility = View.VISIBLE
                requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility = View.GONE
                requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility = View.GONE
            }
            HISTORY_TREND_WEEK -> {
                requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView).visibility = View.GONE
                requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility = View.VISIBLE
                requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility = View.GONE
            }
            HISTORY_TREND_MONTH -> {
                requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView).visibility = View.GONE
                requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility = View.GONE
                requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A day counts as qualified when its total reaches its own target. For example, totals and
     * targets of 1500/2000, 2100/2000 and 1800/1800 give 2 qualified days, a sum of 5400, 3
     * recorded days and an average of 1800.
     */
    private fun updateHistoryView() {
        val recordDays = drinkHistories.size
        var recordDaysQualified = 0
        var todayDrinkProgress = 0.0f
        var yesterdayDrinkRecords = false
        var sumVolume = 0.0f

        for (drinkHistory in drinkHistories) {
            if (drinkHistory.totalDrinkVolume >= drinkHistory.targetDrinkVolume) {
                recordDaysQualified++
            }
            sumVolume += drinkHistory.totalDrinkVolume
        }
        requireView().findViewById<TextView>(R.id.totalDrinkVolumeTextView).text = getFormattedSpannableString(
                UnitSettingData.getThousandFormattedVolumeString(UnitSettingData
                        .getDecimalFormatTransformedVolumeString(sumVolume)), true, activity.getString(R.string.ml), 21f)

        // 日均
        val averageVolume = if (recordDays > 0) sumVolume / recordDays else 0f
        // The average is guarded against zero recorded days, so an empty history shows 0 instead
        // of dividing by zero.
        requireView().findViewById<TextView>(R.id.dayAverageDrinkVolumeTextView).text = getFormattedSpannableString(
                UnitSettingData.getThousandFormattedVolumeString(UnitSettingData
                        .getDecimalFormatTransformedVolumeString(averageVolume)), activity.getString(R.string.ml), 12f)

        // 达标天数
        requireView().findViewById<TextView>(R.id.qualifiedDaysTextView).text = getFormattedSpannableString(
                recordDaysQualified.toString(), activity.getString(R.string.number_of_days), 12f)

        // 坚持记录天数
        requireView().findViewById<TextView>(R.id.accumulatedDaysTextView).text = getFormattedSpannableString(
                recordDays.toString(), activity.getString(R.string.number_of_days), 12f)

        // 计算离第一次安装间隔天数
        val firstInstallDays = HBDateUtil.getDaysInterval(HBAppInfoUtil.getFirstInstallTime(activity), System.currentTimeMillis()) + 1
        // The install-day interval is offset by 1 so that the install day itself counts as day 1.
        // Yesterday is the current time minus one calendar day, and it is compared by date only.
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DATE, -1)
        for (history in drinkHistories) {
            // Today's progress is capped at 1, so drinking 2500 against a target of 2000 gives 1.0
            // instead of 1.25.
            if (HBDateUtil.isSameDay(history.date)) {
                todayDrinkProgress = Math.min(history.totalDrinkVolume / history.targetDrinkVolume, 1.0f)
            }
            if (HBDateUtil.isSameDay(yesterday.timeInMillis, history.date)) {
                yesterdayDrinkRecords = true
            }
        }
        // The tips are checked in order and the first match wins. The order is: first day; no
        // record yesterday with today under 30% of target; average at least 80% of the user's
        // target (target 2000 needs an average of 1600 or more); otherwise the fallback. The
        // fallback branch leaves the tip text and the reminder's visibility as they were, and only
        // attaches the click handler that opens the reminder settings.
        if (firstInstallDays == 1) {
            requireView().findViewById<TextView>(R.id.drinkTipsTextView).text = activity.getString(R.string.drink_report_first_tips)
            requireView().findViewById<TextView>(R.id.settingReminderTextView).visibility = View.GONE
        } else if (firstInstallDays >= 2 && !yesterdayDrinkRecords && todayDrinkProgress < 0.3f) {
            requireView().findViewById<TextView>(R.id.drinkTipsTextView).text = activity.getString(R.string.drink_report_advice_no_record_yesterday)
            requireView().findViewById<TextView>(R.id.settingReminderTextView).visibility = View.GONE
        } else if (averageVolume >= DrinkSettingData.userDrinkTarget * 0.8f) {
            requireView().findViewById<TextView>(R.id.drinkTipsTextView).text = activity.getString(R.string.drink_report_advice_qualified)
            requireView().findViewById<TextView>(R.id.settingReminderTextView).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.settingReminderTextView).setOnClickListener {
                startActivity(SingleTopIntent(activity, RemindTimeSettingActivity::class.java))
            }
        }
    }

    /**
     * An inner class, so it reads the fragment's label list and selected type directly instead of
     * holding its own copy.
     */
    inner class HistoryTrendTypeAdapter : RecyclerView.Adapter<HistoryTrendTypeAdapter.HistoryTrendTypeViewHolder>() {
        private var listener: OnItemClickListener? = null
        fun setClickListener(listener: OnItemClickListener?) {
            this.listener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryTrendTypeViewHolder {
            return HistoryTrendTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_trend_type, parent, false))
        }

        override fun onBindViewHolder(holder: HistoryTrendTypeViewHolder, position: Int) {
            holder.historyTrendTypeTextView.text = historyTrendTypeList[position]
            // Highlighting depends only on selectedHistoryTrendType, which is why a click must
            // rebind all the tabs.
            if (position == selectedHistoryTrendType) {
                holder.historyTrendTypeTextView.setTextColor(DisplayUtils.getColor(R.color.drink_report_highlight_blue))
                holder.contentView.background = activity.resources.getDrawable(R.drawable.bg_rect_round_corner_6dp_white)
            } else {
                holder.historyTrendTypeTextView.setTextColor(DisplayUtils.getColor(R.color.text_color_dark_50))
                holder.contentView.background = null
            }
        }

        override fun getItemCount(): Int {
            return historyTrendTypeList.size
        }

        /**
         * Clicks are taken on contentView rather than on the whole item. The layout position is
         * reported, and clicks that arrive while the item has no position are ignored.
         */
        inner class HistoryTrendTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val historyTrendTypeTextView: TextView
            val contentView: View

            init {
                historyTrendTypeTextView = itemView.findViewById(R.id.historyTrendTypeTextView)
                contentView = itemView.findViewById(R.id.contentView)
                contentView.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(itemView, layoutPosition)
                }
            }
        }

    }

    /**
     * Same as the four-argument version, but with no space between the number and the unit.
     */
    private fun getFormattedSpannableString(text: String, unit: String, unitTextSize: Float): SpannableString {
        return getFormattedSpannableString(text, false, unit, unitTextSize)
    }

    // 文字尾部增加单位并加上大小
    private fun getFormattedSpannableString(text: String, withBlank: Boolean, unit: String, unitTextSize: Float): SpannableString {
        var unit = unit
        val value: String
        // The unit is prefixed with a space when requested, and the sized span is then applied to
        // the unit text, space included. For example, if the formatted number is "1800", the value
        // "1800 ml" gets a span from index 4 to index 7.
        unit = (if (withBlank) " " else "") + unit
        value = UnitSettingData.getThousandFormattedVolumeString(text) + unit
        val spannableString = SpannableString(value)
        // indexOf finds the first case-sensitive match, so the span would land on the number part
        // if the unit text also appeared inside the formatted number.
        val startIndex = value.indexOf(unit, 0, false)
        if (startIndex >= 0) {
            val endIndex = startIndex + unit.length
            // The size is given in sp and converted to pixels for AbsoluteSizeSpan, which expects
            // pixels unless told otherwise.
            spannableString.setSpan(AbsoluteSizeSpan(HBDisplayUtil.sp2Px(activity, unitTextSize).toInt()), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

}
