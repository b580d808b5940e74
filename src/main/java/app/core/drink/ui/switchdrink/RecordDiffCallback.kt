/*
 * Tells DiffUtil how to match and compare two lists of drink records. Two rows are the same item
 * when their ids match, and they are unchanged only when time, volume and drink type id all match.
 */
package app.core.drink.ui.switchdrink

import androidx.recyclerview.widget.DiffUtil
import com.prinotec.waterpal.data.bean.DrinkRecord

class RecordDiffCallback(private val oldList: List<DrinkRecord>, private val newList: List<DrinkRecord>) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Example: a record with the same id whose volume goes from 250 to 300 counts as a changed
        // row, not as a removal plus an insertion.
        return oldItem.time == newItem.time
                && oldItem.volume == newItem.volume
                && oldItem.drinkTypeId == newItem.drinkTypeId
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
