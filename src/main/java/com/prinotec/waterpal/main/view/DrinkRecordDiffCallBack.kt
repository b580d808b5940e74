/*
 * Tells DiffUtil how two drink record lists differ, for DrinkRecordAdapter.update. Rows are
 * matched by id. A matched row counts as unchanged only when drink time, volume and type id are
 * all equal, so a change to any other field does not cause a rebind.
 */
package com.prinotec.waterpal.main.view

import androidx.recyclerview.widget.DiffUtil

import com.prinotec.waterpal.data.bean.DrinkRecord

class DrinkRecordDiffCallBack(private val oldList: List<DrinkRecord>, private val newList: List<DrinkRecord>) :
    DiffUtil.Callback(){
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    //判断两个数据是否为一个 --- id 相等
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    //看新旧数据中 id 一致的 记录 之间的差别
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        //三个字段都相等才返回 true
        val oldRecord = oldList[oldItemPosition]
        val newRecord = newList[newItemPosition]

        return oldRecord.drinkTime == newRecord.drinkTime
                && oldRecord.drinkVolume == newRecord.drinkVolume
                && oldRecord.drinkTypeId == newRecord.drinkTypeId
    }


}
