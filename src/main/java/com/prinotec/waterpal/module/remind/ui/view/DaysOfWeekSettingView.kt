/*
 * Shows seven day-of-week toggle cells in one non-scrolling row and keeps them in step with a
 * WeekInfo. setWeekInfo stores the WeekInfo and redraws every cell. A tap on a cell goes from
 * DayViewHolder.onClick through ItemClickListener to the handler built in the constructor. That
 * handler flips the day in the same WeekInfo, tells the change listener and redraws that one cell.
 * The inner adapter reads weekInfo from the outer view on every bind, so the view, the adapter and
 * the caller all share one WeekInfo reference and no copy is made.
 */
package com.prinotec.waterpal.module.remind.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prinotec.waterpal.R
import app.ui.ItemClickListener
import com.prinotec.waterpal.module.remind.data.bean.WeekInfo

class DaysOfWeekSettingView: FrameLayout {
    /**
     * Stays null until setWeekInfo is called. Binding and tapping both dereference it with !!, so
     * it must be set before the first layout pass or tap.
     */
    private var weekInfo: WeekInfo? = null
    /**
     * Optional; while it is null, taps still toggle days but no one is notified.
     */
    private var onDaysOfWeekSettingChangedListener: OnDaysOfWeekSettingChangedListener? = null
    private var adapter: DaysOfWeekAdapter? = null

    interface OnDaysOfWeekSettingChangedListener {
        fun onDaysOfWeekSettingChanged(weekInfo: WeekInfo)
    }

    /**
     * Inner class, so it reads the outer weekInfo and context directly instead of holding its own
     * data.
     */
    inner class DaysOfWeekAdapter: RecyclerView.Adapter<DaysOfWeekAdapter.DayViewHolder>() {
        private var itemClickListener: ItemClickListener? = null

        fun setItemClickListener(listener: ItemClickListener) {
            this.itemClickListener = listener
        }

        /**
         * The click is attached to content_view, not the whole item, and reports the item view
         * with its layout position.
         */
        inner class DayViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private val contentView: ViewGroup
            private val backgroundView: ImageView
            val dayTextView: TextView

            init {
                contentView = itemView.findViewById(R.id.content_view)
                backgroundView = itemView.findViewById(R.id.background)
                dayTextView = itemView.findViewById(R.id.days_of_week_text)

                contentView.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                itemClickListener?.let {
                    // While layout changes are running, a holder can have no position; skipping it
                    // avoids indexing the day arrays with -1.
                    if (layoutPosition != RecyclerView.NO_POSITION) {
                        it.onItemClick(itemView, layoutPosition)
                    }
                }
            }

            fun getBackgroundView(): ImageView {
                return backgroundView
            }
        }

        /**
         * Position indexes both WeekInfo.DAY_OF_WEEK_ARRAY and the OneDayWeeks labels, so both
         * must list days in the same order. For example, position 2 is drawn with bg_btn and white
         * text when DAY_OF_WEEK_ARRAY[2] is in the selected set, and with bg_edit and grey text
         * otherwise.
         */
        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            if (position in 0..7){
                val item = weekInfo
                if (item!!.getSelectedDaysOfWeekSet().contains(WeekInfo.DAY_OF_WEEK_ARRAY[position])) {
                    holder.getBackgroundView().setImageResource(R.drawable.bg_btn)
                    holder.dayTextView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.getBackgroundView().setImageResource(R.drawable.bg_edit)
                    holder.dayTextView.setTextColor(context.resources.getColor(R.color.grey))
                }
                holder.dayTextView.text = context.resources.getStringArray(R.array.OneDayWeeks)[position]
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_days_of_week_setting, parent, false)
            return DayViewHolder(v)
        }

        /**
         * Fixed at seven, one per weekday, which exactly fills the seven grid spans in a single
         * row.
         */
        override fun getItemCount(): Int {
            return 7
        }
    }

    /**
     * The overloads let the view be built from code or inflated from XML with attrs.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context!!, attrs, defStyleAttr) {
        // Inflating into this makes recycler_view a child, so it must happen before findViewById.
        View.inflate(context, R.layout.view_days_of_week_setting, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        adapter = DaysOfWeekAdapter()
        adapter!!.setItemClickListener(object : ItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                val item = weekInfo
                if (position >= 0 && position <= 7) {
                    // Toggle the tapped day
                    if (!item!!.getSelectedDaysOfWeekSet().contains(WeekInfo.DAY_OF_WEEK_ARRAY[position])) {
                        item.selectDayOfWeek(WeekInfo.DAY_OF_WEEK_ARRAY[position])
                    } else {
                        item.unselectDayOfWeek(WeekInfo.DAY_OF_WEEK_ARRAY[position])
                    }
                    // This reassigns the same reference the caller passed in, so the caller's
                    // object already carries the change.
                    this@DaysOfWeekSettingView.weekInfo = item
                    onDaysOfWeekSettingChangedListener?.onDaysOfWeekSettingChanged(item)
                }
                // Rebinds only the tapped cell. Change animations are turned off below, so the new
                // background shows at once instead of cross-fading.
                adapter!!.notifyItemChanged(position)
            }

        })
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        (recyclerView.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        // Seven spans with vertical scrolling blocked keep the seven days on one fixed row.
        val gridLayoutManager: GridLayoutManager = object : GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = gridLayoutManager
    }

    /**
     * Pass null to stop change notifications.
     */
    fun setOnDaysOfWeekSettingChangedListener(listener: OnDaysOfWeekSettingChangedListener?) {
        onDaysOfWeekSettingChangedListener = listener
    }

    /**
     * Rebinds all seven cells from the new object. Pass a non-null value, because binding
     * dereferences it.
     */
    fun setWeekInfo(daysOfWeek: WeekInfo?) {
        weekInfo = daysOfWeek
        adapter!!.notifyDataSetChanged()
    }
}
