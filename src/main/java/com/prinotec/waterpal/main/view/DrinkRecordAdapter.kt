/*
 * Shows drink records as rows in a RecyclerView: onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills in the icon, type name, formatted time and volume text for the record at
 * each position. update compares the current list with a new one using DrinkRecordDiffCallBack,
 * then replaces the contents and sends only the changes to the RecyclerView. Row clicks go from
 * the holder to the optional listener set by setClickListener.
 */
package com.prinotec.waterpal.main.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import com.prinotec.waterpal.common.OnItemClickListener
import com.prinotec.waterpal.data.bean.DrinkRecord

import java.util.Date

/**
 * The list passed in is kept by reference and changed in place by update, so the caller's list
 * changes too.
 */
class DrinkRecordAdapter(private val context: Context, private val drinkRecordList: ArrayList<DrinkRecord>): RecyclerView.Adapter<DrinkRecordAdapter.DrinkRecordViewHolder>() {

    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return drinkRecordList.size
    }

    fun setClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun update(drinkRecordList:ArrayList<DrinkRecord>){
        // The diff is computed first, because clearing the backing list below would remove the old
        // side of the comparison.
        val diffResult = DiffUtil.calculateDiff(DrinkRecordDiffCallBack(this.drinkRecordList,drinkRecordList))
        //drinkRecordList中的旧数据会被更新为参数列表drinkRecordList中的数据
        this.drinkRecordList.clear()
        for (item in drinkRecordList){
            // Each item is copied into a new DrinkRecord built from its id, time, volume and type
            // id, so later changes to the caller's objects do not reach the adapter.
            this.drinkRecordList.add(DrinkRecord(item.id,item.drinkTime, item.drinkVolume, item.drinkTypeId))
        }
        // Changes are sent only after the list holds the new data, so rebinding reads the new
        // records.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: DrinkRecordViewHolder, position: Int) {
        val drinkRecord = drinkRecordList[position]
        holder.iconView.setImageDrawable(drinkRecord.drinkType.getIconDrawable(context))
        holder.drinkType.text = drinkRecord.drinkType.getName(context)
        val date = Date(drinkRecord.drinkTime)
        holder.drinkTimeView.text = HBDateUtil.formatTimeToStringWithLocale(date.time , WaterApplication.instance.locale,16f)
        // drinkVolume is passed through toInt before it is formatted, together with actualVolume,
        // into the drink_volume_and_actual_drink_volume_desc string.
        holder.drinkVolumeView.text =  context.getString(R.string.drink_volume_and_actual_drink_volume_desc, drinkRecord.drinkVolume.toInt(), drinkRecord.actualVolume)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrinkRecordViewHolder {
        // 创建一个自定义的 ViewHolder
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_drink_records, parent, false)
        return DrinkRecordViewHolder(view)
    }

    inner class DrinkRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var iconView: ImageView = itemView.findViewById(R.id.icon)!!
        var drinkTimeView: TextView = itemView.findViewById(R.id.drinkTime)!!
        var drinkType: TextView = itemView.findViewById(R.id.drinkType)!!
        var drinkVolumeView: TextView = itemView.findViewById(R.id.drinkVolume)!!

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (listener != null) {
                // Clicks are ignored while the holder has no laid-out position, so the listener
                // only receives real indexes.
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(itemView,layoutPosition)
                }
            }
        }
    }
}
