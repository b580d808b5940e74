package app.weight.page

import android.database.ContentObserver
import android.os.Handler
import android.widget.TextView
import app.util.DateUtils
import app.storage.KeyValueStore
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication

internal class WeightReminderObserver(private val page: WeightPageFragment, handler: Handler): ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        // While the reminder is off, the text keeps saying so.
        if (!KeyValueStore.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false)) return
        val dateText = page.requireView().findViewById<TextView>(R.id.weightReminderTextView)!!
        val start = DateUtils.getDayStartTime()
        // The stored reminder time is an offset from the start of the day, 8 hours by default
        val timestamp = KeyValueStore.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L) + start
        dateText.text = DateUtils.formatTimeText(timestamp, WaterApplication.instance.locale, 13.3f)
    }
}
