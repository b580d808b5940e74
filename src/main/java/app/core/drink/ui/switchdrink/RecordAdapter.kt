/*
 * Shows a sorted list of drink records in a RecyclerView, one row per record with its type icon,
 * type name, formatted time and volume. New data enters through updateRecords. It sorts the
 * incoming list, diffs it against the adapter's current copy with RecordDiffCallback, replaces
 * that copy and dispatches row-level changes. Row taps go through RecordViewHolder to the optional
 * itemClickListener, along with the tapped position.
 */
package app.core.drink.ui.switchdrink

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import app.drink.store.UnitFormat
import app.ui.ItemClickListener
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import java.util.Date

/**
 * drinkRecordList is the adapter's own snapshot. It is mutated in place, never reassigned, and
 * every bind and count reads from it.
 */
class RecordAdapter(val context: Context, val drinkRecordList: ArrayList<DrinkRecord>) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    
    var itemClickListener: ItemClickListener? = null

    /**
     * The parameter shadows the property, so bare drinkRecordList is the incoming list and
     * this.drinkRecordList is the snapshot. The argument must be a different list object, because
     * the snapshot is cleared before the argument is copied.
     */
    fun updateRecords(drinkRecordList: ArrayList<DrinkRecord>) {
        // Sorts the caller's list in place by DrinkRecord's natural order, so the caller sees the
        // new order too.
        drinkRecordList.sort()
        // The diff must run before the clear below, because the callback holds a reference to the
        // snapshot list itself, not a copy.
        val diffResult = DiffUtil.calculateDiff(RecordDiffCallback(this.drinkRecordList, drinkRecordList))
        this.drinkRecordList.clear()
        drinkRecordList.forEach {
            // Each record is copied into a new DrinkRecord, so later edits to the caller's objects
            // do not change the snapshot that the next diff compares against.
            this.drinkRecordList.add(DrinkRecord(it.id, it.time, it.volume, it.drinkTypeId))
        }
        diffResult.dispatchUpdatesTo(this@RecordAdapter)
    }

    override fun getItemCount(): Int {
        return drinkRecordList.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // There is only one view type, so every holder is a RecordViewHolder.
        val recordViewHolder = holder as RecordViewHolder
        val drinkRecord = drinkRecordList[position]

        // Record icon
        recordViewHolder.icon.setImageDrawable(drinkRecord.drinkType.getIconDrawable(context))

        // Record type
        recordViewHolder.drinkType.text = drinkRecord.drinkType.getName(context)

        // Record time
        val time = DateUtils.formatTime(Date(drinkRecord.time).time, WaterApplication.getInstance().locale, 16f)
        recordViewHolder.drinkTime.text = time

        // Record volume
        recordViewHolder.drinkVolume.text = context.getString(2131886376, drinkRecord.volume.toInt(), UnitFormat.getVolumeUnitLabel(context))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(context).inflate(2131558533, parent, false)
        return RecordViewHolder(itemView)
    }

    inner class RecordViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View) {
            // layoutPosition is NO_POSITION while the row is being removed or is not yet laid out,
            // and taps in that state are dropped.
            if (itemClickListener != null && layoutPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                itemClickListener?.onItemClick(itemView, layoutPosition)
            }
        }

        val icon: ImageView = itemView.findViewById(R.id.icon)
        val drinkType: TextView = itemView.findViewById(R.id.drinkType)
        val drinkTime: TextView = itemView.findViewById(R.id.drinkTime)
        val drinkVolume: TextView = itemView.findViewById(R.id.drinkVolume)

        /**
         * Runs after the view lookups above, following declaration order.
         */
        init {
            itemView.setOnClickListener(this)
        }
    }
}
