/*
 * Rewrites the next-remind text with the remind time read from the provider.
 */
package app.main.home

import android.database.ContentObserver
import android.os.Handler
import android.widget.TextView
import app.remind.RemindManager
import common.text.TimeFormatter
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication

/**
 * 观察下一次提醒到时修改提示
 */
class RemindTimeObserver2 : ContentObserver {

    private val host: HomeFragment

    constructor(host: HomeFragment, handler: Handler?) : super(handler) {
        this.host = host
    }

    override fun onChange(selfChange: Boolean) {
        // If the fragment has no view, nothing is shown. The time is formatted with the
        // application's locale and 11f each time the content changes.
        host.view?.findViewById<TextView>(R.id.nextRemindTime)?.text =
            TimeFormatter.formatTime(
                RemindManager.getNextRemindTimeFromProvider(),
                WaterApplication.getInstance().locale,
                11f
            )
    }
}
