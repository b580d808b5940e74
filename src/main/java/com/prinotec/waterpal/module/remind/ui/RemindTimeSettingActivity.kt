/*
 * Shows the reminder alarms in a RecyclerView with a fixed header row at adapter position 0 and
 * one expandable row for each Alarm in items, so an alarm's adapter position is its list index
 * plus one. onCreate sets up the toolbar, starts an AlarmDataManager query with an
 * AlarmsLoadedCallback and attaches TimeAdapter, whose row clicks reach a
 * ReminderItemClickListener as an action id and a layout position. selectedPosition records which
 * row is drawn expanded. The companion accessors let those outside listener classes read items and
 * the adapter, change selectedPosition and request scrolls. A row is bound either straight to its
 * expanded or collapsed look, or, given an Int payload of 100 or 101, animated between the two.
 */
package com.prinotec.waterpal.module.remind.ui

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import com.prinotec.waterpal.module.remind.ui.view.DaysOfWeekSettingView
import com.prinotec.waterpal.module.remind.ui.view.SmoothScrollGridLayoutManager
import com.umeng.analytics.MobclickAgent

import app.ui.BaseActivity
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.module.remind.data.bean.Alarm
import com.prinotec.waterpal.module.remind.data.bean.WeekInfo
import app.remind.alarm.ui.AddAlarmClickListener
import app.remind.alarm.ui.AlarmsLoadedCallback
import app.remind.alarm.ui.DaysOfWeekChangeListener
import app.remind.alarm.ui.DoneClickListener
import app.remind.alarm.ui.EmptyAlarmListCallback
import app.drink.switchmap.HomeKeyReceiver
import app.remind.alarm.ui.ReminderItemClickListener
import app.remind.alarm.ui.ScrollToPositionTask
import app.util.DateUtils

import unnamed.RemindTimeAnimUpdateListener

import java.text.DateFormatSymbols

class RemindTimeSettingActivity : BaseActivity() {
    
    /**
     * Nullable because it is only created in onCreate; getAdapter hands this same instance to the
     * outside listener classes.
     */
    var adapter: TimeAdapter? = null
    
    /**
     * Backing data for every row after the header. The adapter reads it directly, so any change
     * must be followed by a matching notify call on the adapter.
     */
    val items = mutableListOf<Alarm>()
    
    /**
     * Adapter position of the expanded row, header included. -1 never equals a real position, so
     * with it every row binds collapsed.
     */
    private var selectedPosition = -1

    private var recyclerView: RecyclerView? = null

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy, so it
     * is held exactly for the activity's lifetime.
     */
    private val closeDialogReceiver = HomeKeyReceiver(this)

    /**
     * Receives the clicked view, a numeric action id chosen in ItemViewHolder.onClick, and the
     * row's layout position, which includes the header offset.
     */
    interface OnItemActionListener {
        fun onItemAction(view: View?, id: Int, position: Int)
    }
    
    /**
     * Starts a fresh alarm list query whose result goes to an EmptyAlarmListCallback instead of
     * the callback used in onCreate.
     */
    fun reloadItems() {
        val doneCallBack = EmptyAlarmListCallback()
        AlarmDataManager.queryAlarmList(this, doneCallBack, null)
    }

    override fun finish() {
        // The transition is set after super.finish() so it applies to this activity's exit.
        super.finish()
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_close_to_down)
    }

    override fun onBackPressed() {
        // The query is started before super.onBackPressed(), while the activity is still alive.
        reloadItems()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_remind_time_setting)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar on the line above guarantees a non-null action bar here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Set after setDisplayHomeAsUpEnabled so this icon replaces the default up indicator.
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_close_black, null)

        toolbar.setNavigationOnClickListener(DoneClickListener(this))

        (findCachedView(R.id.toolbarTitle) as AppCompatTextView).text =
            getString(R.string.activity_add_plan_schedule_to_take_plan)

        val loadedCallback = AlarmsLoadedCallback(this)
        // The list starts empty, so until this query's callback fills items, the adapter shows
        // only the header.
        AlarmDataManager.queryAlarmList(this, loadedCallback, null)

        adapter = TimeAdapter()
        adapter!!.setItemClickListener(ReminderItemClickListener(this))

        recyclerView = findViewById(R.id.recyclerview)
        recyclerView?.apply {
            adapter = this@RemindTimeSettingActivity.adapter
            // A grid with a span count of 1 lays the rows out as a single column.
            layoutManager = SmoothScrollGridLayoutManager(this@RemindTimeSettingActivity, 1)
        }
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(AddAlarmClickListener(this))

        registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))

        MobclickAgent.onEvent(this, "reminder_schedule_page_viewed", "reminder_schedule_page_viewed")
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(closeDialogReceiver)
    }

    /**
     * Posting defers the scroll to the view's message queue, so it runs after the current layout
     * work. recyclerView must already have been set in onCreate.
     */
    private fun scrollToPosition(position: Int) {
        recyclerView!!.post(ScrollToPositionTask(this, position))
    }

    /**
     * These accessors give classes outside the activity access to the private selectedPosition and
     * scrollToPosition, plus the shared items and adapter.
     */
    companion object {
        fun getItems(activity: RemindTimeSettingActivity): MutableList<Alarm> = activity.items

        fun getAdapter(activity: RemindTimeSettingActivity): TimeAdapter? = activity.adapter

        fun getSelectedPosition(activity: RemindTimeSettingActivity): Int = activity.selectedPosition

        fun setSelectedPosition(activity: RemindTimeSettingActivity, position: Int) {
            activity.selectedPosition = position
        }

        fun scrollToItem(activity: RemindTimeSettingActivity, position: Int) {
            activity.scrollToPosition(position)
        }
    }

    private var cachedViews: HashMap<Int, View>? = null
    /**
     * Looks each id up with findViewById once and returns the stored view afterwards, so repeated
     * calls avoid walking the hierarchy again.
     */
    fun findCachedView(id: Int): View {
        if (cachedViews==null) {
            cachedViews = HashMap()
        }

        return cachedViews!!.getOrPut(id){
            findViewById<View>(id)
        }
    }
    
    /**
     * Inner class, so it reads the activity's items and selectedPosition directly and uses the
     * activity as its layout inflater context.
     */
    inner class TimeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var itemClickListener: OnItemActionListener? = null

        /**
         * The layout ids are looked up once per holder here and reused on every bind.
         */
        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val contentView: ViewGroup = itemView.findViewById(R.id.content_view)

            val detailSettingLayout: ViewGroup = itemView.findViewById(R.id.detail_setting_layout)
            val bottomLine: ViewGroup = itemView.findViewById(R.id.bottom_line)
            val daysOfWeekView: DaysOfWeekSettingView = itemView.findViewById(R.id.days_of_week_setting_view)
            val arrowImage: ImageView = itemView.findViewById(R.id.arrow_image)
            val daysOfWeekText: TextView = itemView.findViewById(R.id.days_of_week_text_view)
            val deleteText: TextView = itemView.findViewById(R.id.delete_text_view)
            val timeText: TextView = itemView.findViewById(R.id.time_text_view)
            val switchButton: SwitchCompat = itemView.findViewById(R.id.switch_button)

            init {
                contentView.setOnClickListener(this)
                arrowImage.setOnClickListener(this)
                deleteText.setOnClickListener(this)

                timeText.setOnClickListener(this)
                switchButton.setOnClickListener(this)
            }

            /**
             * Action ids: content view or arrow gives 0, switch gives 1, delete text gives 2, time
             * text gives 3. The listener must be a ReminderItemClickListener, or the cast fails.
             * The NO_POSITION check skips clicks on a holder that no longer has a layout position.
             */
            override fun onClick(view: View) {
                itemClickListener?.let { listener ->
                    if (layoutPosition != RecyclerView.NO_POSITION) {
                        when(view.id) {
                            R.id.content_view, R.id.arrow_image -> {
                                (listener as ReminderItemClickListener).onItemAction(view, 0, layoutPosition)
                            }

                            R.id.switch_button -> {
                                (listener as ReminderItemClickListener).onItemAction(view, 1, layoutPosition)
                            }

                            R.id.time_text_view -> {
                                (listener as ReminderItemClickListener).onItemAction(view, 3, layoutPosition)
                            }

                            R.id.delete_text_view -> {
                                (listener as ReminderItemClickListener).onItemAction(view, 2, layoutPosition)
                            }
                        }
                    }
                }
            }
        }

        /**
         * The header row carries no data and needs no binding.
         */
        private inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

        fun setItemClickListener(listener: OnItemActionListener) {
            itemClickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val view = LayoutInflater.from(this@RemindTimeSettingActivity).inflate(R.layout.item_reminder_setting_header, parent, false)
                HeaderViewHolder(view)
            } else {
                val view = LayoutInflater.from(this@RemindTimeSettingActivity).inflate(R.layout.item_reminder_setting, parent, false)
                ItemViewHolder(view)
            }
        }

        /**
         * The extra row is the header. For example, 3 alarms give 4 rows, and items[0] sits at
         * position 1.
         */
        override fun getItemCount(): Int {
            return items.size + 1
        }

        /**
         * View type 0 is only ever position 0, matching the header branch in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else {
                1
            }
        }

        /**
         * Every bind goes through this overload. The header returns at once, and every other
         * position reads items[position-1].
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
            if (holder is HeaderViewHolder) {
                return
            }
            
            val itemHolder = holder as ItemViewHolder
            itemHolder.daysOfWeekView.setWeekInfo(items[position-1].weekInfo)
            itemHolder.switchButton.isChecked = items[position-1].isEnabled
            val startOfDay = DateUtils.getStartOfDay()
            // The modulo keeps only the time-of-day part of timeMillis before it is added to
            // DateUtils.getStartOfDay(). For example, 90000000 ms becomes 3600000 ms, one hour
            // after that start.
            val millis = startOfDay + items[position-1].timeMillis % 86400000
            val millStr = DateUtils.formatTime(millis, WaterApplication.getInstance().getCurrentLocale(), 13.3f)
            itemHolder.timeText.text = millStr

            // A new listener is attached on each bind, so a recycled holder reports changes for
            // its current row rather than an earlier one.
            itemHolder.daysOfWeekView.setOnDaysOfWeekSettingChangedListener(DaysOfWeekChangeListener(this, itemHolder))

            // If weekInfo is null, the let yields null and that null is assigned as the text.
            itemHolder.daysOfWeekText.text = items[position-1].weekInfo?.let { daysOfWeek ->
                // Day bit masks: 127 every day, 31 workdays, 96 weekend
                return@let when(daysOfWeek.selectedDaysOfWeek) {
                    127 -> {
                        return@let getString(R.string.every_day)
                    }
                    31 -> {
                        return@let getString(R.string.every_workday)
                    }

                    96 -> {
                        return@let getString(R.string.every_weekend)
                    }
                    else -> {
                        val builder = StringBuilder()
                        val symbols = DateFormatSymbols(WaterApplication.getInstance().getCurrentLocale())
                        // Appends a short weekday name, followed by a space, for each selected
                        // entry of DAY_OF_WEEK_ARRAY, so the result keeps a trailing space.
                        // shortWeekdays leaves index 0 empty, which is why index day + 1 is used.
                        for (day in WeekInfo.DAY_OF_WEEK_ARRAY.indices) {
                            if (daysOfWeek.getSelectedDaysOfWeekSet().contains(WeekInfo.DAY_OF_WEEK_ARRAY[day])) {
                                builder.append(symbols.shortWeekdays[day + 1])
                                builder.append(" ")
                            }
                        }
                        builder.toString()
                    }
                }
            }

            // A full bind with no payload sets the final expanded or collapsed state at once, with
            // no animation, so recycled rows always match selectedPosition.
            if (payloads.isEmpty()) {
                if (position == selectedPosition) {
                    itemHolder.detailSettingLayout.visibility = View.VISIBLE
                    itemHolder.daysOfWeekText.visibility = View.GONE
                    itemHolder.daysOfWeekText.visibility = View.GONE
                    itemHolder.detailSettingLayout.alpha = 1f
                    itemHolder.daysOfWeekText.alpha = 0f
                    itemHolder.bottomLine.alpha = 0f
                    // This fixed offset moves the arrow down in the expanded row. At density 2.0
                    // it is 0.944 * 144 = 135.936 px.
                    itemHolder.arrowImage.translationY = 0.944f * Math.round(72 * resources.displayMetrics.density)
                    itemHolder.arrowImage.rotation = 180f
                    itemHolder.contentView.setBackgroundColor(resources.getColor(R.color.color_FAFAFA))

                    // Expanded height is 172dp, against 100dp when collapsed. At density 2.0 these
                    // become 344 px and 200 px.
                    itemHolder.contentView.layoutParams.height = Math.round(172 * resources.displayMetrics.density)
                    itemHolder.contentView.requestLayout()
                } else {
                    itemHolder.detailSettingLayout.visibility = View.GONE
                    itemHolder.daysOfWeekText.visibility = View.VISIBLE
                    itemHolder.daysOfWeekText.visibility = View.VISIBLE
                    itemHolder.detailSettingLayout.alpha = 0f
                    itemHolder.daysOfWeekText.alpha = 1f
                    itemHolder.bottomLine.alpha = 1f
                    itemHolder.arrowImage.translationY = 0f

                    itemHolder.arrowImage.rotation = 0f
                    itemHolder.contentView.setBackgroundColor(resources.getColor(R.color.white))

                    itemHolder.contentView.layoutParams.height = Math.round(100 * resources.displayMetrics.density)
                    itemHolder.contentView.requestLayout()
                }
                return
            }

            // Only the first payload is read, and it must be an Int. Any value other than 100 or
            // 101 rebinds the row's data but leaves its layout state untouched.
            when(payloads[0] as Int) {
                // 100 expands the row: 100dp to 172dp, white to the FAFAFA color, the arrow
                // turning from 0 to 180 degrees, plus a quick 50 ms fade from 1 to 0.
                100 -> {
                    itemHolder.detailSettingLayout.visibility = View.VISIBLE
                    itemHolder.daysOfWeekText.visibility = View.GONE
                    itemHolder.daysOfWeekText.visibility = View.GONE

                    ValueAnimator.ofFloat(1f, 0f).apply {
                        this.interpolator = LinearInterpolator()
                        duration = 50
                        // Every animator passes its own index, 0 to 7, with the same holder to
                        // RemindTimeAnimUpdateListener, so the index is what tells the listener
                        // which values it receives.
                        addUpdateListener(RemindTimeAnimUpdateListener(0, itemHolder))
                        start()
                    }

                    ValueAnimator.ofInt(Math.round(100 * resources.displayMetrics.density), Math.round(172 * resources.displayMetrics.density)).apply {
                        this.interpolator = FastOutSlowInInterpolator()
                        duration = 200
                        addUpdateListener(RemindTimeAnimUpdateListener(1, itemHolder))
                        start()
                    }

                    ValueAnimator.ofObject(ArgbEvaluator(), resources.getColor(R.color.white), resources.getColor(R.color.color_FAFAFA)).apply {
                        duration = 200
                        interpolator = LinearInterpolator()
                        addUpdateListener (RemindTimeAnimUpdateListener(2, itemHolder))
                        start()
                    }

                    ValueAnimator.ofFloat(0f, 1f).apply {
                        this.interpolator = LinearInterpolator()
                        duration = 200
                        addUpdateListener(RemindTimeAnimUpdateListener(3, itemHolder))
                        start()
                    }

                    // Uses the ObjectAnimator default duration, which is separate from the 200 ms
                    // set on the value animators.
                    ObjectAnimator.ofFloat(itemHolder.arrowImage,"rotation",0f, 180f).start()
                }
                // 101 collapses the row, running the reverse height and color changes and ending
                // with the same values the no-payload collapsed bind sets.
                101 -> {
                    itemHolder.detailSettingLayout.visibility = View.GONE
                    itemHolder.daysOfWeekText.visibility = View.VISIBLE
                    itemHolder.daysOfWeekText.visibility = View.VISIBLE

                    ValueAnimator.ofInt(Math.round(172 * resources.displayMetrics.density), Math.round(100 * resources.displayMetrics.density)).apply {
                        this.interpolator = FastOutSlowInInterpolator()
                        duration = 200
                        addUpdateListener(RemindTimeAnimUpdateListener(4, itemHolder))
                        start()
                    }

                    ValueAnimator.ofObject(ArgbEvaluator(), resources.getColor(R.color.color_FAFAFA), resources.getColor(R.color.white)).apply {
                        duration = 200
                        interpolator = LinearInterpolator()
                        addUpdateListener (RemindTimeAnimUpdateListener(5, itemHolder))
                        start()
                    }

                    ValueAnimator.ofFloat(1f, 0f).apply {
                        this.interpolator = LinearInterpolator()
                        duration = 200
                        addUpdateListener(RemindTimeAnimUpdateListener(6, itemHolder))
                        start()
                    }

                    ValueAnimator.ofFloat(0f, 1f).apply {
                        this.interpolator = LinearInterpolator()
                        duration = 50
                        // A 150 ms delay plus 50 ms of duration makes this fade end at 200 ms,
                        // together with the other collapse animators.
                        startDelay = 150
                        addUpdateListener(RemindTimeAnimUpdateListener(7, itemHolder))
                        start()
                    }

                    // Starts at -180 rather than 180, so it ends at the 0 degrees used by the
                    // collapsed full bind.
                    ObjectAnimator.ofFloat(itemHolder.arrowImage,"rotation",-180f, 0f).start()
                }
            }
        }
        
        /**
         * RecyclerView calls the payload overload for every bind, so this body is never needed for
         * display.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Binding is done in the overload that receives payloads
        }
    }
}
