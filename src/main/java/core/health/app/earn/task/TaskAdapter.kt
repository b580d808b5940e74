package core.health.app.earn.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemClickListener
import com.prinotec.waterpal.R

/** The earn page's task list: title, description, coins and what the task's button offers. */
class TaskAdapter(private val list: List<TaskItem>) : RecyclerView.Adapter<TaskAdapter.Holder>() {
    var onItemClickListener: ItemClickListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.taskTitleTextView)
        val descText: TextView = view.findViewById(R.id.taskDescTextView)
        val coinsText: TextView = view.findViewById(R.id.taskCoinsTextView)
        val stateText: TextView = view.findViewById(R.id.taskStateTextView)
    }

    /** Rows keep nothing from an earlier bind; the next bind draws them from the list. */
    fun reset() {}

    /**
     * A single view type: every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_earn_task, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.titleText.text = item.title
        holder.descText.text = item.desc
        // Coins are shown with the "金币" suffix, as in SignDialog.
        holder.coinsText.text = "+${item.coins}金币"
        // The when covers every TaskState with no else branch. A new state will not compile until
        // it gets a label here.
        holder.stateText.text = when (item.state) {
            TaskState.CAN_GET -> "领取"
            TaskState.TODO -> "去完成"
            TaskState.WAITING_TODO -> "待完成"
            TaskState.DONE -> "已完成"
        }
        // A row being removed reports -1 (NO_POSITION) to the listener.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
