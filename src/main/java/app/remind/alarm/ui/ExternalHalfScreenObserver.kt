/*
 * Closes the half-screen remind activity as soon as the observed content changes, whatever the
 * selfChange flag says.
 */
package app.remind.alarm.ui

import android.database.ContentObserver
import android.os.Handler
import com.prinotec.waterpal.module.remind.ui.ExternalHalfScreenRemindActivity

class ExternalHalfScreenObserver(private val activity: ExternalHalfScreenRemindActivity, handler: Handler?) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        activity.finish()
    }
}
