/*
 * Passes a tapped task and its position to the fragment's onTaskClick, then logs task_done_clicked
 * with source task_list.
 */
package app.pet.ui

import android.view.View
import com.prinotec.waterpal.main.pet.TaskData
import app.analytics.AnalyticsTracker

class TaskClickListener(private val holder: PetFragment.TaskAdapter,
                        private val position: Int,
                        private val task: TaskData) : View.OnClickListener {
    override fun onClick(v: View) {
        // The task is handled before logging. If requireMainActivity throws, the task has already
        // been handled.
        holder.fragment.onTaskClick(position, task)
        holder.fragment.requireMainActivity().let {
            AnalyticsTracker.logEvent(it, "task_done_clicked", "from", "task_list")
        }
    }
}
