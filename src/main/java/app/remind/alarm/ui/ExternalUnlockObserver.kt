/*
 * Closes the unlock remind activity on any change to the observed content, ignoring selfChange;
 * callbacks run on the given handler.
 */
package app.remind.alarm.ui

import android.database.ContentObserver
import android.os.Handler
import com.prinotec.waterpal.module.remind.ui.ExternalUnlockRemindActivity

class ExternalUnlockObserver(private val activity: ExternalUnlockRemindActivity, handler: Handler?) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        activity.finish()
    }
}
