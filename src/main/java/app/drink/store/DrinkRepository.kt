package app.drink.store

import android.content.ContentValues
import android.os.Handler
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkDataManager.ChangeType
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.data.bean.DrinkRecord

/**
 * The newer code's name for the drink data store of [DrinkDataManager]: the same database helper and
 * the same worker thread, with the work done by the *Task classes of this package.
 */
object DrinkRepository {

    /**
     * Returns the object itself, for callers written against a singleton getter.
     */
    val instance: DrinkRepository get() = this

    val dbHelper: DrinkDbHelper get() = DrinkDataManager.dbHelper

    val mainHandler: Handler get() = DrinkDataManager.mainHandler

    interface DrinkRecordsCallback {
        fun onRecordsLoaded(drinkRecords: List<DrinkRecord>)
    }

    interface DrinkHistoriesCallback {
        fun onHistoriesLoaded(drinkHistories: List<DrinkHistory>)
    }

    interface DrinkRecordListener {
        fun onDrinkInserted(drinkRecord: DrinkRecord)
    }

    fun loadDrinkRecords(callback: DrinkRecordsCallback, handler: Handler? = null) {
        // Posted to the single drink work thread, so the tasks run one at a time in the order they
        // were posted.
        DrinkDataManager.workHandler.post(QueryAllRecordsTask(handler, callback))
    }

    fun loadDrinkHistories(callback: DrinkHistoriesCallback, handler: Handler?) {
        // Unlike the other loaders, the handler here has no default and must be passed, even if it
        // is null.
        DrinkDataManager.workHandler.post(QueryDailySummaryTask(handler, callback))
    }

    fun getRecords(startTime: Long, endTime: Long, callback: DrinkRecordsCallback, handler: Handler? = null) {
        DrinkDataManager.workHandler.post(QueryRecordsRangeTask(startTime, endTime, handler, callback))
    }

    fun updateRecord(record: DrinkRecord, source: ChangeType = ChangeType.NORMAL) {
        // The values are read now on the caller's thread, so later edits to record do not reach
        // the stored row.
        DrinkDataManager.workHandler.post(UpdateRecordTask(recordValues(record), record, source))
    }

    fun deleteRecord(record: DrinkRecord, source: ChangeType = ChangeType.NORMAL) {
        // Only drinkTime is passed, so the drink time alone picks out the row to delete.
        DrinkDataManager.workHandler.post(DeleteRecordTask(record.drinkTime, source))
    }

    /** After a wake-up time change: today's day row takes the new time. */
    fun refresh() {
        DrinkDataManager.workHandler.post(UpdateWakeUpTimeTask)
    }

    /**
     * These three run on the calling thread, not on the work thread like the posting methods.
     */
    fun queryDateId(date: Long): Long = DrinkDataManager.queryDrinkDailyRecordDateId(date)

    fun insertDailySubRecord(date: Long, drinkTarget: Float, wakeUpTime: Long): Long =
        DrinkDataManager.insertDrinkHistorySubRecord(date, drinkTarget, wakeUpTime)

    fun hasDailySubRecord(date: Long): Boolean = DrinkDataManager.existInDrinkDailyRecords(date)

    private fun recordValues(record: DrinkRecord) = ContentValues().apply {
        // The keys must match the column names of the drink table.
        put("DrinkTime", record.drinkTime)
        put("DrinkVolume", record.drinkVolume)
        put("DrinkType", record.drinkTypeId)
    }

    object WaterStats {
        @JvmStatic
        fun addRecord(record: DrinkRecord, listener: DrinkRecordListener, source: ChangeType = ChangeType.NORMAL) {
            // The record and the listener travel with the task, so the listener is told after the
            // insert.
            DrinkDataManager.workHandler.post(InsertRecordTask(recordValues(record), source, record, listener))
        }

        /** After a drink target change: today's day row takes the new target. */
        @JvmStatic
        fun refresh() {
            DrinkDataManager.workHandler.post(UpdateDailyTargetTask)
        }

        /** Today's drinks and water, from the drink database. */
        fun getTodayDrinkCount(): Int = DrinkDataManager.queryTodayDrinkCount()

        /**
         * Runs synchronously on the calling thread, like getTodayDrinkCount.
         */
        fun getTodayWaterVolume(): Float = DrinkDataManager.queryTodayDrinkVolume()
    }
}
