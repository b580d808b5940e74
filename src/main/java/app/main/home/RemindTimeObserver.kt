/*
 * On each change of the observed content, rewrites the home screen's next-remind time from the
 * reminder provider's current value.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler
import android.widget.TextView
import app.remind.RemindManager
import app.util.DateUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication

class RemindTimeObserver(
    private val owner: HomeFragment,
    handler: Handler?,
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        // The ?. calls skip the update when the fragment has no view or the text view is missing.
        owner.view?.findViewById<TextView>(R.id.nextRemindTime)?.text =
            DateUtils.formatTime(
                RemindManager.getNextRemindTimeFromProvider(),
                WaterApplication.getInstance().locale,
                11.0f,
            )
    }
}
