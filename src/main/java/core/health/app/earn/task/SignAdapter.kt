package core.health.app.earn.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemClickListener
import com.prinotec.waterpal.R

/** The earn page's sign-in week: one cell per day (its coins, or signed), the row's width shared out. */
class SignAdapter(private val list: List<SignItem>) : RecyclerView.Adapter<SignAdapter.Holder>() {
    /**
     * Compared with SignItem.day; the matching cell reads "今天" instead of its day number.
     */
    var currentDay = 1
    /**
     * 0 keeps the layout's own width. Set it before cells are created, since only
     * onCreateViewHolder reads it.
     */
    var width = 0
    var onItemClickListener: ItemClickListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val dayText: TextView = view.findViewById(R.id.signDayTextView)
        val coinsText: TextView = view.findViewById(R.id.signCoinsTextView)
    }

    /** Rows keep nothing from an earlier bind; the next bind draws them from the list. */
    fun reset() {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_earn_sign, parent, false)
        // Seven cells share the row. For example, 1080 px gives 154 px each (integer division, 2
        // px left over).
        if (width > 0) view.layoutParams.width = width / 7
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.dayText.text = if (item.day == currentDay) "今天" else "第${item.day}天"
        holder.coinsText.text = if (item.status == SignStatus.CHECKED) "已签" else "+${item.coins}"
        // The position is read at click time, so a moved row reports its current place. It is -1
        // (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
