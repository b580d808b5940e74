/*
 * Shows the drink history screen: a day/week/month tab row that switches between three trend
 * charts, summary figures and a tip computed from the loaded histories, and looping wave and
 * Lottie animations. Data comes from a fragment-scoped DrinkDataViewModel, and
 * MonthHistoryObserver pushes each histories list into the month chart and this fragment's list
 * before calling updateSummary. Views are set up in onViewCreated, so every later requireView call
 * needs the view to exist; animations start in onResume and are cancelled in onPause.
 */
package app.drink.history.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.common.view.WaveView
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView
import com.prinotec.waterpal.main.history.view.month.MonthHistoryTrendView
import com.prinotec.waterpal.main.history.view.week.WeekHistoryTrendView
import app.log.Logger
import app.report.ErrorReporter
import app.base.AppContextHolder
import app.ui.ItemClickListener
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.util.DateUtils
import app.util.DisplayUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import app.analytics.AnalyticsTracker

class DrinkHistoryFragment : Fragment() {
    private lateinit var drinkHistoriesLiveData: LiveData<List<DrinkHistory>>

    private lateinit var drinkRecordsLiveData: LiveData<List<DrinkRecord>>
    lateinit var drinkDataViewModel: DrinkDataViewModel
    /**
     * Built in onViewCreated, then started by onResume and cancelled by onPause, so it is null
     * until the view has been created.
     */
    private var waveAnimatorSet: AnimatorSet? = null
    /**
     * Index of the chosen tab: 0 day, 1 week, 2 month. It matches the order of trendTypeTitles and
     * the cases in updateTrendViews, and the adapter highlights the row at this position.
     */
    var selectedTab: Int = 0
    val drinkHistories: MutableList<DrinkHistory> = mutableListOf()
    private val trendTypeTitles = ArrayList<String>()
    /**
     * Shadows Fragment.getActivity and is set in onAttach. Strings, package info and sp-to-px
     * conversion use it, so those calls need the fragment attached; the cast throws
     * ClassCastException for any other host.
     */
    private lateinit var activity: AppCompatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.main_fragment_history, null)
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stops both Lottie loops and the wave while the screen is paused; onResume restarts all
        // three.
        requireView().findViewById<LottieView>(R.id.babyLottieView).cancelAnimation()
        requireView().findViewById<LottieView>(R.id.lottieView).cancelAnimation()
        waveAnimatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        System.currentTimeMillis()
        // The handler is called when this thread's message queue goes idle, so its work waits
        // until pending messages are handled.
        Looper.myQueue().addIdleHandler(IdleRefreshHandler(this))
        requireView().findViewById<LottieView>(R.id.babyLottieView).playAnimation(-1)
        requireView().findViewById<LottieView>(R.id.lottieView).playAnimation(-1)
        waveAnimatorSet?.start()
        AnalyticsTracker.logEvent(activity, "history_page_viewed", "history_page_viewed")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment, so it and its last values outlive a recreated
        // view. Observing with viewLifecycleOwner detaches both observers in onDestroyView, and a
        // new view receives the latest values again when it observes.
        drinkDataViewModel = ViewModelProvider(this).get(DrinkDataViewModel::class.java)
        drinkHistoriesLiveData = drinkDataViewModel.getHistories()
        drinkHistoriesLiveData.observe(viewLifecycleOwner, MonthHistoryObserver(this))
        drinkRecordsLiveData = drinkDataViewModel.getRecords()
        drinkRecordsLiveData.observe(viewLifecycleOwner, TrendRecordsObserver(this))

        // Cleared first because onViewCreated runs for every new view while this list lives as
        // long as the fragment; without the clear, the tabs would repeat.
        trendTypeTitles.clear()
        trendTypeTitles.add(AppContextHolder.getContext().resources.getString(R.string.drink_history_type_day))
        trendTypeTitles.add(AppContextHolder.getContext().resources.getString(R.string.drink_history_type_week))
        trendTypeTitles.add(AppContextHolder.getContext().resources.getString(R.string.drink_history_type_month))
        val trendTypeAdapter = TrendTypeAdapter()
        trendTypeAdapter.onItemClickListener = TrendTypeClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView)
            .apply { adapter = trendTypeAdapter }
        requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView)
            .apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) }

        requireView().findViewById<WaveView>(R.id.waveView).setWaveLevelRatio(0.25f)
        requireView().findViewById<WaveView>(R.id.waveView)
            .setColors(resources.getColor(R.color.white), resources.getColor(R.color.venemous_yellow))
        waveAnimatorSet = AnimatorSet()
        // ObjectAnimator finds the setter from the property name, so WaveView must expose
        // setWaveShiftRatio and setAmplitudeRatio. The shift runs from 0 to 1 every 3000 ms,
        // linearly and without end.
        val waveShiftAnimator = ObjectAnimator.ofFloat(requireView().findViewById<WaveView>(R.id.waveView), "waveShiftRatio", *floatArrayOf(0.0f, 1.0f)).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 3000L
            interpolator = LinearInterpolator()
        }
        val amplitudeAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<WaveView>(R.id.waveView),
            "amplitudeRatio",
                *floatArrayOf(0.1f, 0.1f)
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            duration = 5000L
            interpolator = LinearInterpolator()
        }
        waveAnimatorSet?.playTogether(waveShiftAnimator, amplitudeAnimator)
        requireView().findViewById<LottieView>(R.id.lottieView).setLottiePath("lottie/drink_report_bubble.json")
        requireView().findViewById<LottieView>(R.id.babyLottieView).loadPathWithTag(
            "lottie/waterbaby_doctor/waterbaby_doctor.json",
            "lottie/waterbaby_doctor/images"
        )
        requireView().findViewById<LottieView>(R.id.babyLottieView).useHardwareRender()
        requireView().findViewById<LottieView>(R.id.babyLottieView).playAnimation(-1)
    }

    /**
     * Shows only the chart for selectedTab; a value other than 0, 1 or 2 leaves all three
     * visibilities unchanged.
     */
    fun updateTrendViews() {
        // 根据所选的选项卡显示或隐藏趋势图
        when (selectedTab) {
            0 -> {
                // 显示日趋势图
                requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView).visibility =
                    View.VISIBLE
                requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility =
                    View.GONE
                requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility =
                    View.GONE
            }

            1 -> {
                // 显示周趋势图
                requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView).visibility =
                    View.GONE
                requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility =
                    View.VISIBLE
                requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility =
                    View.GONE
            }

            2 -> {
                // 显示月趋势图
                requireView().findViewById<DayHistoryTrendView>(R.id.dayHistoryTrendView).visibility =
                    View.GONE
                requireView().findViewById<WeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility =
                    View.GONE
                requireView().findViewById<MonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Recomputes the summary texts and the tip from drinkHistories, so it must run after that list
     * is refilled and while the view exists.
     */
    fun updateSummary() {
        var totalDays = 0
        var qualifiedDays = 0
        var totalVolume = 0f
        val accumulatedDays = drinkHistories.size
        for (history in drinkHistories) {
            // A day qualifies when its volume reaches its own target. For example, volumes 1500,
            // 2000 and 2500 against a target of 2000 give 2 qualified days, a total of 6000 and an
            // average of 2000.
            if (history.volume >= history.target) ++qualifiedDays
            totalVolume += history.volume
            ++totalDays
        }
        requireView().findViewById<TextView>(R.id.totalDrinkVolumeTextView)
            .setText(
                buildVolumeSpan(
                    UnitFormat.formatNumberString(UnitFormat.formatVolumeNumber(totalVolume)),
                    true,
                    activity.getString(R.string.ml),
                    21.0f
                )
            )
        // Keeps the average at 0 for an empty list instead of 0f/0, which is NaN.
        val averageVolume = if (totalDays > 0) totalVolume / totalDays else 0f
        requireView().findViewById<TextView>(R.id.dayAverageDrinkVolumeTextView)
            .setText(
                buildVolumeSpan(
                    UnitFormat.formatNumberString(UnitFormat.formatVolumeNumber(averageVolume)),
                    false,
                    activity.getString(R.string.ml),
                    12.0f
                )
            )
        requireView().findViewById<TextView>(R.id.qualifiedDaysTextView)
            .setText(buildCountSpan(qualifiedDays.toString(), activity.getString(R.string.number_of_days), 12.0f))
        requireView().findViewById<TextView>(R.id.accumulatedDaysTextView)
            .setText(buildCountSpan(accumulatedDays.toString(), activity.getString(R.string.number_of_days), 12.0f))
        // If the package lookup fails, the install time falls back to 0L, the epoch, so usageDays
        // becomes very large and the first-day welcome is skipped.
        val firstInstallTime = try {
            activity.packageManager
                .getPackageInfo(activity.packageName, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            ErrorReporter.report(e)
            0L
        }
        // Adds 1 to DateUtils.daysBetween, so a result of 0 there gives usageDays 1, the welcome
        // case below.
        val usageDays = DateUtils.daysBetween(
            firstInstallTime,
            System.currentTimeMillis()
        ) + 1
        val cal = Calendar.getInstance()
        // Field 5 is Calendar.DATE, so this moves cal to the same time yesterday, which the loop
        // uses to look for a history on that day.
        cal.add(5, -1)
        var accordingHistoryRecords = false
        var todayRateOfAchievement = 0f
        // A single pass finds today's achievement ratio and whether any history falls on
        // yesterday; yesterday's volume is not checked.
        for (history in drinkHistories) {
            if (DateUtils.isToday(history.date)) {
                // For example, 500 against a target of 2000 gives 0.25, which is under the 0.3
                // threshold below; 2500 against 2000 is capped at 1.0.
                todayRateOfAchievement = Math.min(
                    (history.volume / history.target),
                    1.0f
                )
            }
            if (DateUtils.isSameDay(
                    cal.getTimeInMillis(),
                    history.date
                )
            ) {
                accordingHistoryRecords = true
            }
        }
        // The first matching tip wins. Day one gets the welcome. Later, no history for yesterday
        // plus under 30% today gives the alarm tip. An average of at least 80% of the current
        // DrinkSettings target gives the reached tip; for example, with a target of 2000, an
        // average of 1700 passes 1600. Otherwise the remind tip shows, along with the link.
        if (usageDays == 1) {
            requireView().findViewById<TextView>(R.id.drinkTipsTextView)
                .setText(activity.getString(R.string.drink_tips_welcome))
            requireView().findViewById<TextView>(R.id.settingReminderTextView)
                .setVisibility(View.GONE)
        } else if (usageDays >= 2 && !accordingHistoryRecords && todayRateOfAchievement < 0.3f) {
            requireView().findViewById<TextView>(R.id.drinkTipsTextView)
                .setText(activity.getString(R.string.drink_tips_setting_alarm))
            requireView().findViewById<TextView>(R.id.settingReminderTextView)
                .setVisibility(View.GONE)
        } else if ((averageVolume ) >= (DrinkSettings.getDrinkTarget() * 0.8f)) {
            requireView().findViewById<TextView>(R.id.drinkTipsTextView)
                .setText(activity.getString(R.string.drink_tips_reach))
            requireView().findViewById<TextView>(R.id.settingReminderTextView)
                .setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.drinkTipsTextView)
                .setText(activity.getString(R.string.drink_tips_setting_remind))
            requireView().findViewById<TextView>(R.id.settingReminderTextView)
                .setVisibility(View.VISIBLE)
            // The click listener is set only in this branch, the only one that shows the link.
            requireView().findViewById<TextView>(R.id.settingReminderTextView)
                .setOnClickListener(OpenRemindSettingClickListener(this))
        }
    }

    fun buildCountSpan(content: String?, unit: String?, textSize: Float): SpannableString {
        return buildVolumeSpan(content, false, unit, textSize)
    }

     /**
      * Builds the number followed by the unit text; only the unit suffix gets textSize sp, and the
      * number keeps the TextView's own size.
      */
     fun buildVolumeSpan(
        content: String?,
        isGap: Boolean,
        unit: String?,
        textSize: Float
    ): SpannableString {
        val append = StringBuilder(if (isGap) " " else "").append(unit)
        // Null or empty content leaves the number part empty, giving just the unit text.
        val replace = if (TextUtils.isEmpty(content)) "" else
            NumberFormat.getInstance().let {
                try {
                    // Parses with the default locale's NumberFormat, then reformats with thousands
                    // grouping and no fraction digits. In a comma-grouping locale, "12345" becomes
                    // "12,345". A ParseException gives an empty number part.
                    DecimalFormat("#,###").format(content?.let { it1 -> it.parse(it1) })
                } catch (e: ParseException) {
                    e.printStackTrace()
                    ""
                }
            }
        val content2 = replace + append
        val spannableString = SpannableString(content2)
        // Start of the unit suffix in the combined text. With "12,345" and isGap true it is 6, and
        // the span covers the space plus the unit.
        val absoluteSizeSpan = append.toString().let { content2.indexOf(it) }
        if (absoluteSizeSpan >= 0) {
            spannableString.setSpan(
                AbsoluteSizeSpan(
                    DisplayUtils.spToPx(
                        activity,
                        textSize
                    ).toInt()
                ),
                absoluteSizeSpan, append.length + absoluteSizeSpan, 33
            )
        }
        return spannableString
    }

    /**
     * Shows trendTypeTitles as the tab row. onItemClickListener is assigned after construction and
     * is null until then.
     */
    inner class TrendTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var onItemClickListener: ItemClickListener? = null

        override fun getItemCount(): Int {
            return trendTypeTitles.size
        }

        /**
         * The cast holds because onCreateViewHolder only creates TrendTypeViewHolder. Each bind
         * sets both the color and the background, so a recycled holder never keeps a stale
         * highlight.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            (viewHolder as TrendTypeViewHolder).titleTextView.text = trendTypeTitles[i]
            if (i == selectedTab) {
                viewHolder.titleTextView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.coconut))
                viewHolder.contentView.background =
                    activity.resources.getDrawable(R.drawable.shape_history_trend_type)
            } else {
                viewHolder.titleTextView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.choice))
                viewHolder.contentView.background = null
            }
        }

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            i: Int
        ): RecyclerView.ViewHolder {
            return TrendTypeViewHolder(
                LayoutInflater.from(this@DrinkHistoryFragment.context)
                    .inflate(R.layout.main_item_history_trend_type, viewGroup, false)
            )
        }

        inner class TrendTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            val contentView: View = itemView.findViewById(R.id.contentView)
            val titleTextView: TextView = itemView.findViewById(R.id.historyTrendTypeTextView)

            init {
                contentView.setOnClickListener(this)
            }

            override fun onClick(view: View) {
                // layoutPosition is NO_POSITION when the holder is not laid out, for example after
                // removal, and such clicks are dropped.
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(this.itemView, layoutPosition)
                }
            }
        }
    }
}
