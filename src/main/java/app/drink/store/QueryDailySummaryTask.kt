/*
 * Builds one summary per day: the day's volumes weighted by the coefficient of their drink type,
 * the drink count, and the day's target, date and wake-up time, in ascending date order. The inner
 * join drops days with no records and records with no day row; results go to the given handler or
 * the main handler.
 */
package app.drink.store

import android.os.Handler
import app.base.appContext
import app.drink.store.DrinkRepository.DrinkHistoriesCallback
import com.prinotec.waterpal.data.bean.DrinkHistory
import unnamed.FavoriteListRefreshRunnable

class QueryDailySummaryTask(val handler: Handler?, val callback: DrinkHistoriesCallback) : Runnable {
    override fun run() {
        val result = ArrayList<DrinkHistory>()
        // E.g. types 1 and 2 with coefficients 1.0 and 0.8 give (case DrinkType when 1 then 1.0
        // when 2 then 0.8 else 1.0 end); types not configured count at full volume.
        val builder = StringBuilder("(case DrinkType ")
        DrinkSettings.loadDrinkTypes(appContext()).forEach {
            builder.append("when ${it.id} then ${it.coefficient} ")
        }
        builder.append("else 1.0 end)")
        val sumCost = "select sum(DrinkVolume * $builder) as DrinkVolumeSum, " +
                "count(DrinkVolume) as DrinkCount, DateId from DrinkRecords " +
                "group by DateId"
        val sql = "select * from ($sumCost) as SumTable inner join DrinkDailySubRecords on " +
                "SumTable.DateId = DrinkDailySubRecords.DateId " +
                "order by DrinkDailySubRecords.Date asc"

        "drink history query sql: $sql"

        DrinkRepository.instance.dbHelper.query(sql, null).use {
            // Reads nothing if the database is locked, because query then returns null.
            while (it != null && it.moveToNext()) {
                val sumVolume = it.getFloat(it.getColumnIndex("DrinkVolumeSum"))
                val target = it.getFloat(it.getColumnIndex("DrinkTarget"))
                val date = it.getLong(it.getColumnIndex("Date"))
                val wakeUpTime = it.getLong(it.getColumnIndex("WakeUpTime"))
                val count = it.getInt(it.getColumnIndex("DrinkCount"))
                result.add(DrinkHistory(sumVolume, target, date, wakeUpTime, count))
            }
        }
        handler?.post(FavoriteListRefreshRunnable(0, this, result)) ?: DrinkRepository.instance.mainHandler.post(FavoriteListRefreshRunnable(0, this, result))
    }
}
