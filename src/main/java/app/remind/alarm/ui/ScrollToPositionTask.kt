package app.remind.alarm.ui

import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity

/** Scrolls the reminder list to an adapter position (the header is position 0). */
class ScrollToPositionTask(val activity: RemindTimeSettingActivity, val position: Int) : Runnable {
    /**
     * The list is looked up when the task runs. The cast throws if R.id.recyclerview is not found
     * then.
     */
    override fun run() {
        (activity.findCachedView(R.id.recyclerview) as RecyclerView).smoothScrollToPosition(position)
    }
}
