/*
 * Renders the weight page: today's date, current weight, a BMI-tinted report card, the change from
 * the previous weight, the reminder and target settings, and a day/week/month trend chart chosen
 * from a horizontal tab list. Figures come from UserProfile, the key-value store and the in-memory
 * weightRecords list. onViewCreated wires the views and registers one observer per watched store
 * key, plus one on the backup restore URI. onDestroyView unregisters them and nulls the fields so
 * the next view creation registers them again. The internal accessors at the end let the page's
 * observers and listeners reach its private state and refresh methods.
 */
package app.weight.page

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.weight.view.WeightMainBMIView
import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.prinotec.waterpal.main.weight.view.month.WeightMonthHistoryTrendView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView
import com.prinotec.waterpal.module.backup.BackupProvider
import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.util.DateUtils
import app.util.DisplayUtils
import app.ui.ItemClickListener
import com.prinotec.waterpal.common.utils.MathUtils
import app.main.home.CongratsDialog
import app.weight.dao.WeightRecord
import app.weight.viewmodel.WeightRecordViewModel as WeightViewModel
import app.drink.store.UserProfile
import unnamed.WeightPageClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.absoluteValue
import app.analytics.AnalyticsTracker

/**
 * 体重页
 */
class WeightPageFragment : Fragment() {
	
	/**
	 * Assigned in onViewCreated, so reading it before the view exists throws an
	 * uninitialized-property error.
	 */
	lateinit var weightViewModel: WeightViewModel

// ========== 属性 ==========
	
	private var lastRefreshTime: Long = System.currentTimeMillis()
	
	// 体重记录
	private val weightRecords = ArrayList<WeightRecord>()
	
	// 走势类型
	private val trendTypeNames = ArrayList<String>()
	
	// 使用的Activity
	private lateinit var activity: MainActivity
	/**
	 * One handler is shared by every ContentObserver created in onViewCreated.
	 */
	private val handler = Handler()
	/**
	 * Index into trendTypeNames, so 0 is day, 1 is week and 2 is month. It decides both the
	 * highlighted tab and which chart refreshTrendView shows.
	 */
	private var selectedTrendIndex = 0
	
	// MMKV数据观察者
	// Weight reminder time change observer
	private var reminderTimeObserver: ContentObserver? = null
	// Weight reminder enabled change observer
	private var reminderEnabledObserver: ContentObserver? = null
	private var userHeightObserver: ContentObserver? = null
	// Weight change observer
	private var userWeightObserver: ContentObserver? = null
	private var targetWeightObserver: ContentObserver? = null
	private var userGenderObserver: ContentObserver? = null
	private var backupDataObserver: ContentObserver? = null
	
	// 记录值变化动画更新监听者
	internal var animatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
	// 恭喜对话框
	private var congratsDialog: CongratsDialog? = null
	
	/**
	 * Draws the three trend tabs from trendTypeNames and highlights the one at selectedTrendIndex.
	 * Changing the index alone does not redraw the tabs; the list must be rebound.
	 */
	private inner class TrendTypeAdapter : RecyclerView.Adapter<TrendTypeAdapter.TrendTypeViewHolder>() {
		
		/**
		 * Receives the tapped row position. TrendTypeViewHolder forwards clicks here only while it
		 * is non-null.
		 */
		var itemClickListener: ItemClickListener? = null
		
		override fun getItemCount(): Int = trendTypeNames.size
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrendTypeViewHolder = TrendTypeViewHolder(
			LayoutInflater.from(
				context
			).inflate(R.layout.item_trend_type, parent, false)
		)
		
		/**
		 * Only the selected row gets the primary text colour and the card background. Every other
		 * row has its colour and background reset, so reused holders do not keep an old highlight.
		 */
		override fun onBindViewHolder(holder: TrendTypeViewHolder, position: Int) {
			holder.titleTextView.text = trendTypeNames[position]
			if (position == selectedTrendIndex) {
				holder.titleTextView.setTextColor(AppContextHolder.context.resources.getColor(R.color.colorPrimary))
				holder.itemContentView.background = activity.resources.getDrawable(R.drawable.shape_solid_bg_card_corner)
			} else {
				holder.titleTextView.setTextColor(AppContextHolder.context.resources.getColor(R.color.colorTextPrimary))
				holder.itemContentView.background = null
			}
		}
		
		/**
		 * Listens on contentView instead of the whole item, so only taps inside that child count
		 * as tab clicks.
		 */
		internal inner class TrendTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
			val titleTextView: TextView = itemView.findViewById(R.id.historyTrendTypeTextView)!!
			val itemContentView: View = itemView.findViewById(R.id.contentView)!!
			
			override fun onClick(v: View) {
				// Skips clicks while the holder has no layout position, such as during a pending
				// adapter update, and when no listener is set.
				if (layoutPosition != RecyclerView.NO_POSITION && itemClickListener != null) {
					itemClickListener!!.onItemClick(itemView, layoutPosition)
				}
			}
			
			init {
				itemContentView.setOnClickListener(this)
			}
		}
	}
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The fragment must be hosted by MainActivity; any other host makes this cast throw.
		activity = context as MainActivity
	}
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflates without a parent, so root-level layout params in fragment_weight_main are not
		// applied from a container.
		return inflater.inflate(R.layout.fragment_weight_main, null)
	}
	
	/**
	 * Order matters: the records observer and the tab list are set up before the summary is drawn.
	 * refreshWeightSummary reads weightRecords, which may still be empty at this point.
	 */
	@SuppressLint("ClickableViewAccessibility")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
// Find and initialize WeightViewModel for weight record data
		weightViewModel = ViewModelProvider(this).get(WeightViewModel::class.java)
		
		// Observe weight records
		weightViewModel.records?.observe(viewLifecycleOwner, WeightListObserver(this))

//region Trend Type
		// Add trend type options: Day, Week, Month
		trendTypeNames.clear()
		// Insertion order defines the tab indices that selectedTrendIndex and refreshTrendView's
		// branches rely on.
		trendTypeNames.add(AppContextHolder.context.resources.getString(R.string.daily))
		trendTypeNames.add(AppContextHolder.context.resources.getString(R.string.weekly))
		trendTypeNames.add(AppContextHolder.context.resources.getString(R.string.monthly))
		
		// Set up RecyclerView adapter for displaying trend type tabs
		val trendTypeAdapter = TrendTypeAdapter()
		// Tab clicks go to a TrendTypeClickListener built with this fragment.
		trendTypeAdapter.itemClickListener = TrendTypeClickListener(this)
		val trendTypeRecyclerView = requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView)!!
		trendTypeRecyclerView.adapter = trendTypeAdapter
		
		// Configure RecyclerView layout manager
		val trendTypeLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
		val trendTypeRecyclerView2 = requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView)!!
		trendTypeRecyclerView2.layoutManager = trendTypeLayoutManager
//endregion
//region Weight Summary
		val dayHistoryTrendView = requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)!!
		// Initialize day trend chart view with activity reference
		dayHistoryTrendView.activity = activity
		
		val weekHistoryTrendView = requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)!!
		// Initialize week trend chart view with activity reference
		weekHistoryTrendView.activity = activity
		
		// Load and display user's current weight, BMI, and weight difference
		refreshWeightSummary()
		
		// Display reminder status and time
		refreshReminderText()
		
		// Display user's target weight with unit
		val weightTargetTextView = requireView().findViewById<TextView>(R.id.weightTargetTextView)!!
		// The target is formatted with a 12-size unit suffix, smaller than the 24 used for the
		// current weight.
		val targetWeight = UserProfile.targetWeight
		val weightUnitStr = activity.getString(R.string.kg)
		weightTargetTextView.text = buildWeightSpan(targetWeight, weightUnitStr, 12f)

		// Set click listener for reminder settings layout
		requireView().findViewById<ConstraintLayout>(R.id.weightReminderLayout)!!.setOnClickListener(WeightPageClickListener(0, this))
		// Set click listener for target weight settings layout
		requireView().findViewById<ConstraintLayout>(R.id.weightTargetLayout)!!.setOnClickListener(WeightPageClickListener(1, this))
//endregion

		// Animation update listener for the record weight layout
		animatorUpdateListener = RecordLayoutScaleListener(this)
		
		// Initialize and start Lottie animation for baby character
		val babyLottieView = requireView().findViewById<LottieView>(R.id.babyLottieView)!!
		// Asset paths for the animation JSON and its image folder, loaded together through
		// loadPathWithTag.
		val lottieAnimationPath = "lottie/waterbaby_weight/waterbaby_weight.json"
		val lottieImagePath = "lottie/waterbaby_weight/images"
		babyLottieView.loadPathWithTag(lottieAnimationPath, lottieImagePath)
		babyLottieView.useHardwareRender()
		babyLottieView.playAnimation(-1)
		
		// Set touch listener for record weight button with zoom effect
		requireView().findViewById<LinearLayout>(R.id.recordWeightLayout)!!.setOnTouchListener(ButtonZoomTouchListener(this))
		
		// Initialize observers to refresh data when settings change
		// User weight change observer
		if (userWeightObserver == null) {
			// Each observer is created and registered only when its field is null, so a second
			// onViewCreated before onDestroyView does not register duplicates.
			userWeightObserver = HistoryRefreshObserver(this, handler)
			KeyValueStore.registerObserver(activity, userWeightObserver!!, "MMKV_USER_WEIGHT")
		}
		// Height change observer
		if (userHeightObserver == null) {
			userHeightObserver = HistoryReloadObserver(this, handler)
			KeyValueStore.registerObserver(activity, userHeightObserver!!, "MMKV_USER_HEIGHT")
		}
		// Target weight change observer
		if (targetWeightObserver == null) {
			targetWeightObserver = WeightTargetObserver(this, handler)
			KeyValueStore.registerObserver(activity, targetWeightObserver!!, "MMKV_USER_TARGET_WEIGHT")
		}
		// Reminder time change observer
		if (reminderTimeObserver == null) {
			reminderTimeObserver = WeightReminderObserver(this, handler)
			KeyValueStore.registerObserver(activity, reminderTimeObserver!!, "MMKV_WEIGHT_REMINDER_TIME")
		}
		// Reminder time change observer
		if (reminderTimeObserver == null) {
			reminderTimeObserver = WeightRefreshObserver(this, handler)
			KeyValueStore.registerObserver(activity, reminderTimeObserver!!, "MMKV_WEIGHT_REMINDER_TIME")
		}
		// Reminder enabled/disabled change observer
		if (reminderEnabledObserver == null) {
			reminderEnabledObserver = WeightReloadObserver(this, handler)
			KeyValueStore.registerObserver(activity, reminderEnabledObserver!!, "MMKV_WEIGHT_REMINDER_ENABLED")
		}
		// Gender change observer
		if (userGenderObserver == null) {
			userGenderObserver = SettingGuideObserver(this, handler)
			KeyValueStore.registerObserver(activity, userGenderObserver!!, "MMKV_USER_GENDER")
		}
		// Backup data change observer
		if (backupDataObserver == null) {
			// Unlike the key-store observers, this one watches the backup restore URI through the
			// platform ContentResolver. Only that exact URI is watched, since notifyForDescendants
			// is false.
			val contentResolver = activity.contentResolver
			val uri = BackupProvider.restoreWeightRecordsUri
			backupDataObserver = TrendRefreshObserver(this, handler)
			contentResolver.registerContentObserver(uri, false, backupDataObserver!!)
		}
	}
	
	override fun onResume() {
		super.onResume()
		// Refresh when the day has changed since the last refresh
		if (!DateUtils.isSameDay(lastRefreshTime, System.currentTimeMillis())) {
			refreshPage()
		}
		// Reset the history charts
		requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)!!.resetViewport()
		// The day chart's viewport is reset and the week chart is scrolled to the latest week on
		// every resume, even when no refresh happened.
		requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)!!.scrollToLatestWeek()
		// Resume Lottie animation when returning to page
		requireView().findViewById<LottieView>(R.id.babyLottieView)!!.playAnimation(-1)
		// Report the page view event
		AnalyticsTracker.logEvent(activity, "weight_page_viewed", "weight_page_viewed")
	}
	
	/**
	 * Cancelling here pairs with playAnimation in onResume, so the animation runs only while the
	 * page is resumed.
	 */
	override fun onPause() {
		super.onPause()
		// Stop Lottie animation when leaving the page
		requireView().findViewById<LottieView>(R.id.babyLottieView)!!.cancelAnimation()
	}
	
	/**
	 * Relies on every observer field being non-null, which holds after onViewCreated. Calling this
	 * before then would throw on the first double-bang.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		val contentResolver = activity.contentResolver
		contentResolver.unregisterContentObserver(backupDataObserver!!)
		KeyValueStore.unregisterObserver(activity, reminderEnabledObserver!!)
		KeyValueStore.unregisterObserver(activity, reminderTimeObserver!!)
		KeyValueStore.unregisterObserver(activity, targetWeightObserver!!)
		KeyValueStore.unregisterObserver(activity, userHeightObserver!!)
		KeyValueStore.unregisterObserver(activity, userWeightObserver!!)
		KeyValueStore.unregisterObserver(activity, userGenderObserver!!)
		// Clean up observer references
		reminderEnabledObserver = null
		// Nulling the fields lets the null checks in the next onViewCreated register fresh
		// observers.
		reminderTimeObserver = null
		backupDataObserver = null
		targetWeightObserver = null
		userHeightObserver = null
		userWeightObserver = null
		userGenderObserver = null
	}
	
	/**
	 * Keeps no reference after dismissing, so a second call does nothing.
	 */
	fun dismissCongratsDialog() {
		if (congratsDialog != null) {
			congratsDialog!!.dismiss()
			congratsDialog = null
		}
	}
	
	// 刷新页面
	fun refreshPage() {
		// Stamping the time first means onResume will not refresh again until the day changes.
		lastRefreshTime = System.currentTimeMillis()
		refreshWeightSummary()
		refreshTrendView()
	}
	
	/**
	 * Uses UserProfile and weightRecords as they are when called; the list is treated as
	 * oldest-first, with last() as the newest record.
	 */
	private fun refreshWeightSummary() {
		// Display today's date and format
		val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
		val todayDateTextView = requireView().findViewById<TextView>(R.id.todayDateTextView)!!
		todayDateTextView.text = dateFormat.format(Date())
		
		// Display user's current weight with unit
		val currentWeightTextView = requireView().findViewById<TextView>(R.id.currentWeightTextView)!!
		val weight = UserProfile.weight
		val weightUnitStr = activity.getString(R.string.kg)
		currentWeightTextView.text = buildWeightSpan(weight, weightUnitStr, 24f)
		
		// Get user's current BMI value and update BMI display view
		val bmi = UserProfile.bmi
		requireView().findViewById<WeightMainBMIView>(R.id.bmiView)!!.bmi = bmi
		
		// Tint the report card header by BMI range
		val reportTopView = requireView().findViewById<View>(R.id.weightReportCardTopBg)!!
		// Picks the card tint by the first range the BMI fits: for example, 18.4 gives index_thin,
		// 23.95 gives index_fat and 28.0 gives index_danger.
		val levelColor = when {
			bmi <= 18.4f -> DisplayUtils.getColor(R.color.index_thin)
			bmi <= 23.9f -> DisplayUtils.getColor(R.color.index_nor)
			bmi <= 27.9f -> DisplayUtils.getColor(R.color.index_fat)
			else -> DisplayUtils.getColor(R.color.index_danger)
		}
		reportTopView.background.setTint(levelColor)
		
		// Initialize current and previous weight variables for trend calculation
		var currentWeight: Float
		var previousWeight: Float
		
		// Get current and previous weight from recorded or default values;
		// if the latest record differs from the profile weight, compare the profile weight with the latest record
		if (weightRecords.size >= 2) {
			val weightTotalValue = weightRecords.last().weight
			val weightDifference = weightRecords[weightRecords.size - 2].weight
			val convertedWeight: Float = MathUtils.roundToOneDecimal(weightTotalValue)
			val convertedTargetWeight: Float = MathUtils.roundToOneDecimal(UserProfile.weight)
			if (convertedWeight != convertedTargetWeight) {
				currentWeight = UserProfile.weight
				previousWeight = weightRecords.last().weight
			} else {
				currentWeight = weightTotalValue
				previousWeight = weightDifference
			}
		} else if (weightRecords.size >= 1) {
			val weightTotalValue = weightRecords.last().weight
			val convertedWeight: Float = MathUtils.roundToOneDecimal(weightTotalValue)
			val convertedTargetWeight: Float = MathUtils.roundToOneDecimal(UserProfile.weight)
			if (convertedWeight != convertedTargetWeight) {
				currentWeight = UserProfile.weight
				previousWeight = weightRecords.last().weight
			} else {
				currentWeight = weightTotalValue
				previousWeight = weightTotalValue
			}
		} else {
			// With no records, both values are the profile weight, giving a zero difference when
			// that weight is positive.
			currentWeight = UserProfile.weight
			previousWeight = currentWeight
		}
		
		// Default state: normal color, down arrow and placeholder text
		val weightDifferenceTextView = requireView().findViewById<TextView>(R.id.weightDifferenceTextView)!!
		weightDifferenceTextView.setTextColor(activity.resources.getColor(R.color.index_nor))
		requireView().findViewById<AppCompatImageView>(R.id.weightDifferenceArrowImageView)!!.setImageResource(R.mipmap.ic_green_arrow_down)
		// The placeholder remains only when either weight is zero or negative.
		weightDifferenceTextView.text = "-.-kg"
			
		// A drop or no change keeps the green down arrow and normal colour; only the absolute
		// value is shown. For example, 70.5 after 71.0 shows 0.5 with the unit.
		if (previousWeight > 0 && currentWeight > 0) {
			val weightProgress = currentWeight - previousWeight
			// If weight difference is positive, show up arrow
			if (weightProgress > 0) {
				requireView().findViewById<AppCompatImageView>(R.id.weightDifferenceArrowImageView)!!.setImageResource(R.mipmap.ic_red_arrow_up)
				// Set text color to red to indicate weight increase
				weightDifferenceTextView.setTextColor(activity.resources.getColor(R.color.index_danger))
			}
			// Format the absolute weight difference value with unit
			val formattedDifference = "${MathUtils.roundToOneDecimal(weightProgress.absoluteValue)}${activity.getString(R.string.kg)}"
				// Set the formatted text to the TextView for display
			weightDifferenceTextView.text = formattedDifference
		}
	}
	
	private fun refreshTrendView() {
		val dayHistoryTrendView = requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)!!
		val weekHistoryTrendView = requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)!!
		val monthHistoryTrendView = requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)!!
		
		// Exactly one of the three charts is made visible and refreshed. An index outside 0 to 2
		// changes nothing.
		when (selectedTrendIndex) {
			0 -> {
				dayHistoryTrendView.visibility = View.VISIBLE
				weekHistoryTrendView.visibility = View.GONE
				monthHistoryTrendView.visibility = View.GONE
				dayHistoryTrendView.updateChart()
			}
			1 -> {
				dayHistoryTrendView.visibility = View.GONE
				weekHistoryTrendView.visibility = View.VISIBLE
				monthHistoryTrendView.visibility = View.GONE
				// The week chart is refreshed through redrawChart, while the day and month charts
				// use updateChart.
				weekHistoryTrendView.redrawChart()
			}
			2 -> {
				dayHistoryTrendView.visibility = View.GONE
				weekHistoryTrendView.visibility = View.GONE
				monthHistoryTrendView.visibility = View.VISIBLE
				monthHistoryTrendView.updateChart()
			}
		}
	}
	
	/**
	 * Switches font, size and text together, so both states fully overwrite the other's styling.
	 */
	fun refreshReminderText() {
		val weightReminderTextView = requireView().findViewById<TextView>(R.id.weightReminderTextView)!!
		if (KeyValueStore.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false)) {
			val typeface = ResourcesCompat.getFont(activity, R.font.number_comfortaa_bold)
			weightReminderTextView.typeface = typeface
			weightReminderTextView.textSize = 23f
			val dayTimestamp = DateUtils.getDayStartMillis()
			// The stored value is an offset added to the start of today, giving today's reminder
			// time. The literal is used when the key is absent.
			val timestamp = KeyValueStore.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L)
			val timeValue = timestamp + dayTimestamp
			val locale = WaterApplication.instance.locale
			// Formatting follows the application's locale and passes 18f as a size argument.
			val formattedReminderTime = DateUtils.formatReminderTime(timeValue, locale, 18f)
			weightReminderTextView.text = formattedReminderTime
		} else {
			val typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
			weightReminderTextView.typeface = typeface
			weightReminderTextView.textSize = 20f
			weightReminderTextView.text = activity.getString(R.string.reminder_is_off)
		}
	}

	fun showCongratsDialog() {
		// Does nothing if the activity is finishing. Otherwise it keeps the dialog so
		// dismissCongratsDialog can close it.
		if (!activity.isFinishing) {
			congratsDialog = CongratsDialog(activity, "CONGRATS_ALERT_TYPE_RECORD_WEIGHT")
			congratsDialog!!.setOwnerActivity(activity)
			activity.showDialog(congratsDialog)
		}
	}
	
	/**
	 * Builds weight plus unit, rounded to one decimal, and shrinks only the unit to size dp. For
	 * example, 65.04 and kg give 65.0kg with the span on characters 4 to 6.
	 */
	fun buildWeightSpan(weight: Float, unit: String, size: Float): SpannableString {
			val weightText = "${MathUtils.roundToOneDecimal(weight)}$unit"
			val spanned = SpannableString(weightText)
			// Uses the first match of unit in the text; the span is applied only when a match is
			// found.
			val offset = weightText.indexOf(unit)
			if (offset >= 0) {
				val spanSize = AbsoluteSizeSpan(
					DisplayUtils.dpToPx(activity, size).toInt()
				)
				spanned.setSpan(spanSize, offset, unit.length + offset, 33)
			}
			return spanned
		}

	// The names the page's observers and listeners call it by.
	val mainActivity get() = activity
	/**
	 * Returns the fragment's own list, so callers that change it change what refreshWeightSummary
	 * reads.
	 */
	internal fun getWeightRecords() = weightRecords
	internal fun callRefreshWeightSummary() = refreshWeightSummary()
	internal fun callRefreshPage() = refreshPage()
	internal fun callRefreshTrendView() = refreshTrendView()
	/**
	 * Sets the index only; callers must still refresh the chart and rebind the tab list to show
	 * the change.
	 */
	internal fun setSelectedTrendIndex(index: Int) { selectedTrendIndex = index }
	internal fun formatWeightSpan(weight: Float, unit: String, size: Float) = buildWeightSpan(weight, unit, size)
}
