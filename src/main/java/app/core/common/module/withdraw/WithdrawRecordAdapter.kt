package app.core.common.module.withdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R

/** The withdraw history rows: title, date, amount and status of each record. */
class WithdrawRecordAdapter(private val records: List<WithdrawRecord>) :
    RecyclerView.Adapter<WithdrawRecordAdapter.ViewHolder>() {

    /**
     * The four views are looked up once per holder, so binding only has to set the text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.withdrawTitleTextView)
        val date: TextView = itemView.findViewById(R.id.withdrawDateTextView)
        val amount: TextView = itemView.findViewById(R.id.withdrawAmountTextView)
        val status: TextView = itemView.findViewById(R.id.withdrawStatusTextView)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is passed so the
     * layout params of the row apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_record, parent, false))

    /**
     * Rows follow the list that was passed in; a change to that list shows only after a notify
     * call.
     */
    override fun getItemCount() = records.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = records[position]
        holder.title.text = record.title
        holder.date.text = record.date
        holder.amount.text = record.amount
        holder.status.text = record.status
    }
}
