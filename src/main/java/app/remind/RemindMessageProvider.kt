/*
 * Picks a drinking reminder message by time of day. From 06:00 to 10:00 it gives a random morning
 * message, from 11:45 to 12:15 a fixed noon message, and from 14:00 to 18:00 a random afternoon
 * message. Any other time, the gaps included, gets a random general message. The windows are
 * offsets in milliseconds from DateUtils.getTodayStartMillis.
 */
package app.remind

import android.content.Context
import android.media.MediaPlayer
import com.prinotec.waterpal.R
import app.util.DateUtils
import java.util.Random

/**
 * 根据时间随机提供提醒消息
 */
object RemindMessageProvider {

    /**
     * Shared player slot. SoundCompletionListener releases it and resets it to null.
     */
    var mediaPlayer: MediaPlayer? = null

    fun getRemindMessage(context: Context): String {
        return when {
            // The range is inclusive and the first matching branch wins: 6 h is 21,600,000 ms and
            // 10 h is 36,000,000 ms after the start of today.
            System.currentTimeMillis() in (DateUtils.getTodayStartMillis() + 3600 * 6 * 1000)..(DateUtils.getTodayStartMillis() + 3600 * 10 * 1000) -> {
                // 6-10
                val resources = context.resources.getStringArray(R.array.drinking_reminders_morning)
                val random = Random()
                // The index comes from nextInt(size - 1), so it ranges from 0 to size - 2. The
                // array needs at least two entries, because nextInt(0) throws.
                return resources[random.nextInt(resources.size - 1)]
            }
            // The time is compared as a Double because the bounds are fractional: 11.75 h is
            // 42,300,000 ms after the start of the day.
            System.currentTimeMillis().toDouble() in (DateUtils.getTodayStartMillis() + 3600 * 11.75 * 1000)..(DateUtils.getTodayStartMillis() + 3600 * 12.25 * 1000) -> {
                // 11:45-12:15
                return context.getString(R.string.key_msg_noon)
            }
            System.currentTimeMillis() in (DateUtils.getTodayStartMillis() + 3600 * 14 * 1000)..(DateUtils.getTodayStartMillis() + 3600 * 18 * 1000) -> {
                // 14 - 18
                val resources = context.resources.getStringArray(R.array.drinking_reminders_afternoon)
                val random = Random()
                return resources[random.nextInt(resources.size - 1)]
            }
            else -> {
                // 其他时间
                val resources = context.resources.getStringArray(R.array.drinking_reminders)
                val random = Random()
                return resources[random.nextInt(resources.size - 1)]
            }
        }
    }
}
