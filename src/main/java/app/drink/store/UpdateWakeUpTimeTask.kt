/*
 * Stores the saved wake-up time, or 28800000 when none is saved, in the day row for today; if that
 * row is missing nothing happens and no row is created.
 */
package app.drink.store

import android.content.ContentValues
import app.storage.KeyValueStore
import app.util.DateUtils

object UpdateWakeUpTimeTask : Runnable {
    override fun run() {
        val yestodayDate = DateUtils.dayStart(System.currentTimeMillis())
        if (!DrinkRepository.instance.hasDailySubRecord(yestodayDate)) {
            return
        }
        val values = ContentValues()
        values.put("WakeUpTime", KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L))
        DrinkRepository.instance.dbHelper.update2("DrinkDailySubRecords", values, "Date = ?", arrayOf(yestodayDate.toString()))
    }

}
