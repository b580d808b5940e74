package app.remind.alarm.ui

import com.prinotec.waterpal.module.remind.ui.ExternalHalfScreenRemindActivity
import com.prinotec.waterpal.module.remind.view.ScrollerLayout

/** The half-screen reminder swiped away (any direction): dismissed. */
class HalfScreenSwipeListener(private val activity: ExternalHalfScreenRemindActivity) : ScrollerLayout.OnSlideListener {
    /**
     * [direction] is not read, so every swipe dismisses.
     */
    fun onSwiped(direction: Int) {
        ExternalHalfScreenRemindActivity.dismiss(activity)
    }
}
