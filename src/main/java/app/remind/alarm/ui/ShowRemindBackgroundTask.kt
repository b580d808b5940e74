package app.remind.alarm.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.prinotec.waterpal.module.remind.ui.ExternalHalfScreenRemindActivity

/** After layout: the reminder's background and its close button come into view, the button at the background's top. */
class ShowRemindBackgroundTask(
    private val activity: ExternalHalfScreenRemindActivity,
    private val background: ImageView,
    private val closeButtonLayout: ViewGroup
) : Runnable {
    override fun run() {
        // A closing reminder is left hidden.
        if (activity.isFinishing) return
        // top is 0 until layout has run, which is why this waits for layout.
        closeButtonLayout.translationY = background.top.toFloat()
        background.visibility = View.VISIBLE
        closeButtonLayout.visibility = View.VISIBLE
    }
}
