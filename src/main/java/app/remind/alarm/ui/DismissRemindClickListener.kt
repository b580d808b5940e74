package app.remind.alarm.ui

import android.view.View
import com.prinotec.waterpal.module.remind.ui.ExternalHalfScreenRemindActivity

/** The half-screen reminder's close button: dismissed. */
class DismissRemindClickListener(private val activity: ExternalHalfScreenRemindActivity) : View.OnClickListener {
    /**
     * Closes through the same dismiss() as a swipe, so both close the reminder alike.
     */
    override fun onClick(v: View) {
        ExternalHalfScreenRemindActivity.dismiss(activity)
    }
}
