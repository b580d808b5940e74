/*
 * Copies the current drink target into the day row for today, if one exists; without that row
 * nothing is written and none is created.
 */
package app.drink.store

import android.content.ContentValues
import app.util.DateUtils

object UpdateDailyTargetTask : Runnable {
    override fun run() {
        val yestodayDate = DateUtils.dayStart(System.currentTimeMillis())
        if (!DrinkRepository.instance.hasDailySubRecord(yestodayDate)) {
            return
        }
        val values = ContentValues()
        values.put("DrinkTarget", DrinkSettings.getDrinkTarget())
        DrinkRepository.instance.dbHelper.update2("DrinkDailySubRecords", values, "Date = ?", arrayOf(yestodayDate.toString()))
    }

}
