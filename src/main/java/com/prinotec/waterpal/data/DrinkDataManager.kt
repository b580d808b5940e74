/*
 * Stores drink records in SQLite through a DrinkDbHelper and links each record to one per-day row
 * in DrinkDailySubRecords. Writes and list queries are posted to one background HandlerThread, so
 * they run one at a time in the order they were posted. List results go to a listener on the main
 * thread, or on a Handler the caller passes in. Insert, update and delete also send a content
 * change notification on the URI of the chosen ChangeType. Count, sum and first/last-time queries
 * run synchronously on the caller's thread, and restoreDrinkRecord also writes on the caller's
 * thread.
 */
package com.prinotec.waterpal.data

import android.content.ContentValues
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.drink.store.DrinkDbHelper
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.data.bean.DrinkRecord

/**
 * 数据管理： 使用 Sqlite
 */
object DrinkDataManager {

    const val TAG = "DrinkDataManager"

    /**
     * Each constant carries the URI passed to notifyChange, so observers can tell normal edits,
     * history edits and external data changes apart.
     */
    enum class ChangeType(val uri: Uri) {
        // 普通数据修改，如 新增，选择，删除等等
        NORMAL(DrinkDataProvider.URI_NORMAL),
        // 历史数据修改
        HISTORY(DrinkDataProvider.URI_HISTORY),
        // 外来数据修改
        EXTERNAL(DrinkDataProvider.URI_EXTERNAL)
    }

    fun interface DrinkInsertSucceedListener {
        fun onDrinkInsertSucceedListener(record: DrinkRecord)
    }

    interface DrinkHistoriesListener {
        fun onDrinkHistoriesPrepared(histories: List<DrinkHistory>)
    }

    fun interface DrinkRecordsListener {
        fun onDrinkRecordsPrepared(records: List<DrinkRecord>)
    }

    /**
     * This is a var so updateDBHelper can replace it. Posted tasks read the field when they run,
     * so a task queued before a swap still uses the new helper.
     */
    internal var dbHelper = DrinkDbHelper(HBApplication.context)
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This is a single worker thread, so tasks run in post order. For example, a record inserted
     * before queryDrinkRecords is posted is already in the table when that query runs.
     */
    internal val workHandler: Handler = Handler(HandlerThread("drink_data_manager_work_thread").apply { start() }.looper)

    fun getDBPath(): String = dbHelper.getDBPath()

    /**
     * 删除所有的数据
     */
    fun deleteAllData() {
        // Returns at once, before the rows are removed. Any task posted to workHandler afterwards
        // runs after the deletion.
        workHandler.post {
            dbHelper.deleteAllData()
        }
    }

    /**
     * 重新创建数据库 Helper
     */
    fun updateDBHelper() {
        // The swap is not posted to workHandler, so a task that is already running keeps the
        // helper it has already read.
        dbHelper = DrinkDbHelper(HBApplication.context)
    }

    /**
     * 饮水 Record CRUD 开始
     */
    // C: 新增饮水记录
    fun insertDrinkRecord(drinkRecord: DrinkRecord, drinkInsertSucceedListener: DrinkInsertSucceedListener, changeType: ChangeType = ChangeType.NORMAL) {
        // The column values are copied from the record on the caller's thread. DateId is added
        // later on the work thread.
        val contentValues = ContentValues()
        contentValues.put("DrinkTime", drinkRecord.drinkTime)
        contentValues.put("DrinkVolume", drinkRecord.drinkVolume)
        contentValues.put("DrinkType", drinkRecord.drinkTypeId)
        workHandler.post {
                // The day row is looked up, or created, on the work thread, so it is ordered after
                // other writes and cannot race with them.
                contentValues.put("DateId", drinkDailyRecordDateId(contentValues.getAsLong("DrinkTime")))

                val insert = dbHelper.insert2("DrinkRecords", null, contentValues)
                // The notification goes out on the work thread before the listener is queued, so
                // observers may reload before the caller learns the new id.
                HBApplication.context.contentResolver.notifyChange(changeType.uri, null)
                mainHandler.post {
                    // The value returned by insert2 is stored as the record's id on the main
                    // thread, right before the listener receives the same object.
                    drinkRecord.id = insert
                    drinkInsertSucceedListener.onDrinkInsertSucceedListener(drinkRecord)
                }
        }

    }

    // 获取最后一次饮水时间
    fun queryLastDrinkTime() : Long {
        // The aggregate query returns a single row, so the loop reads at most once. The result
        // stays 0 only when no row comes back.
        var lastTime : Long = 0
        dbHelper.query("select max(DrinkTime) from DrinkRecords",  null).use { cursor ->
            while (cursor!!.moveToNext()) {
                // The query has no alias, so the column is looked up by its literal expression
                // text.
                lastTime = cursor.getLong(cursor.getColumnIndex("max(DrinkTime)"))
            }
        }
        return lastTime
    }

    // 获取首次饮水时间
    fun queryFirstDrinkTime() : Long {
        var firstTime : Long = 0
        dbHelper.query("select min(DrinkTime) from DrinkRecords",  null).use { cursor ->
            while (cursor!!.moveToNext()) {
                firstTime = cursor.getLong(cursor.getColumnIndex("min(DrinkTime)"))
            }
        }
        return firstTime
    }

    // Q: 获取今日饮水次数
    fun queryTodayDrinkCount(): Int {
        var drinkCount = 0
        // Only records strictly after the day start are counted, so a drink logged exactly at that
        // instant is left out. There is no upper bound.
        dbHelper.query("select count(*) as DrinkCount from DrinkRecords where DrinkTime > ${HBDateUtil.getCurrentDayStart()}",  null).use { cursor ->
            while (cursor!!.moveToNext()) {
                drinkCount = cursor.getInt(cursor.getColumnIndex("DrinkCount"))
            }
        }
        return drinkCount
    }

    // Q: 获取今日饮水量
    fun queryTodayDrinkVolume(): Float {
        var drinkVolumeSum = 0f
        // Sums the raw DrinkVolume with no drink-type coefficient, unlike the weighted sums in
        // queryDrinkHistories.
        dbHelper.query("select sum( DrinkVolume) as DrinkVolumeSum from DrinkRecords where DrinkTime > ${HBDateUtil.getCurrentDayStart()}",  null).use { cursor ->
            while (cursor!!.moveToNext()) {
                drinkVolumeSum = cursor.getFloat(cursor.getColumnIndex("DrinkVolumeSum"))
            }
        }
        return drinkVolumeSum
    }

    /**
     * Selects the half-open range startTime <= DrinkTime < endTime, ordered by Id descending
     * rather than by DrinkTime. The listener gets an empty list when nothing matches or the cursor
     * is null.
     */
    fun queryDrinkRecords(startTime: Long, endTime: Long, drinkRecordsListener: DrinkRecordsListener, handler: Handler? = null) {
        workHandler.post {
            val dataArray = ArrayList<DrinkRecord>()
            dbHelper.query("select * from DrinkRecords where DrinkTime >= ${startTime} and DrinkTime < ${endTime} order by Id desc", null)
                ?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(cursor.getColumnIndex("Id"))
                        val drinkTime = cursor.getLong(cursor.getColumnIndex("DrinkTime"))
                        val drinkVolume = cursor.getFloat(cursor.getColumnIndex("DrinkVolume"))
                        val drinkType = cursor.getInt(cursor.getColumnIndex("DrinkType"))
                        dataArray.add(DrinkRecord(id, drinkTime, drinkVolume, drinkType))
                    }
                }
            // A Handler passed by the caller takes precedence over the main thread for delivering
            // the result.
            if (handler != null) {
                handler.post {
                    drinkRecordsListener.onDrinkRecordsPrepared(dataArray)
                }
            } else {
                mainHandler.post {
                    drinkRecordsListener.onDrinkRecordsPrepared(dataArray)
                }
            }
        }

    }

    // Q: 获取今日饮水记录
    fun queryTodayDrinkRecords(drinkRecordsListener: DrinkRecordsListener, handler: Handler? = null) {
        // The range and the delivery thread are handled entirely by the ranged overload.
        queryDrinkRecords(HBDateUtil.getCurrentDayStart(), HBDateUtil.getCurrentDayEnd(), drinkRecordsListener, handler)
    }

    // Q: 获取所有饮水记录
    fun queryDrinkRecords(drinkRecordsListener: DrinkRecordsListener, handler: Handler? = null) {
        // Returns every record, newest DrinkTime first, unlike the ranged overload, which orders
        // by Id.
        workHandler.post {
            val dataArray = ArrayList<DrinkRecord>()
            dbHelper.query("select * from DrinkRecords order by DrinkTime desc", null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(cursor.getColumnIndex("Id"))
                    val drinkTime = cursor.getLong(cursor.getColumnIndex("DrinkTime"))
                    val drinkVolume = cursor.getFloat(cursor.getColumnIndex("DrinkVolume"))
                    val drinkType = cursor.getInt(cursor.getColumnIndex("DrinkType"))
                    dataArray.add(DrinkRecord(id, drinkTime, drinkVolume, drinkType))
                }
            }
            if (handler != null) {
                handler.post {
                    drinkRecordsListener.onDrinkRecordsPrepared(dataArray)
                }
            } else {
                mainHandler.post {
                    drinkRecordsListener.onDrinkRecordsPrepared(dataArray)
                }
            }
        }

    }

    // U:
    fun updateDrinkRecord(drinkRecord: DrinkRecord, changeType: ChangeType = ChangeType.NORMAL) {
        val contentValues = ContentValues()
        contentValues.put("DrinkTime", drinkRecord.drinkTime)
        contentValues.put("DrinkVolume", drinkRecord.drinkVolume)
        contentValues.put("DrinkType", drinkRecord.drinkTypeId)
        // The record is re-filed under a day row based on its possibly changed DrinkTime, which
        // may create a new day row.
        workHandler.post {
            // The record is filed under the day row that contains its new time.
            contentValues.put("DateId", drinkDailyRecordDateId(contentValues.getAsLong("DrinkTime")))
            // Rows are matched by Id, so the record must carry the id set by insertDrinkRecord or
            // read by a query.
            dbHelper.update2("DrinkRecords", contentValues, "Id" + " = ?", arrayOf(drinkRecord.id.toString()))
            HBApplication.context.contentResolver.notifyChange(changeType.uri, null)
        }
    }

    // D:
    fun deleteDrinkRecord(drinkRecord: DrinkRecord, changeType: ChangeType = ChangeType.NORMAL) {
        // Rows are matched by DrinkTime, not Id, so every record with that exact millisecond is
        // removed. The day row in DrinkDailySubRecords is left in place.
        val valueOf = drinkRecord.drinkTime.toString()
        workHandler.post {
            dbHelper.delete2("DrinkRecords", "DrinkTime" + " = ?", arrayOf(valueOf))
            HBApplication.context.contentResolver.notifyChange(changeType.uri, null)
        }
    }

    // Q: 获取总饮水次数
    fun queryTotalDrinkCount(): Int {
        var drinkCount = 0
        dbHelper.query("select count(*) as DrinkCount from DrinkRecords",  null).use { cursor ->
            while (cursor!!.moveToNext()) {
                drinkCount = cursor.getInt(cursor.getColumnIndex("DrinkCount"))
            }
        }
        return drinkCount
    }

    // Q: 获取总饮水天数
    fun queryTotalDrinkDays(): Int {
        var drinkDays = 0
        // Counts day rows, not distinct days that still have records. A day row stays after all of
        // its records are deleted.
        dbHelper.query("select count(*) as DrinkDays from DrinkDailySubRecords",  null).use { cursor ->
            while (cursor!!.moveToNext()) {
                drinkDays = cursor.getInt(cursor.getColumnIndex("DrinkDays"))
            }
        }
        return drinkDays
    }


    /**
     * 饮水 Record 结束
     */

    /**
     * The DrinkDailySubRecords row of the day that contains [drinkTime]; the day start is the lookup
     * key. Runs on the work thread.
     */
    internal fun drinkDailyRecordDateId(drinkTime: Long): Long {
        // Every record of the same day maps to the same day-start value. For example, two drinks
        // at 09:00 and 21:00 share one DateId.
        val drinkDailyRecordDate = HBDateUtil.calculateDateStartInMillis(drinkTime)
        val queryDrinkDailyRecordDateId = queryDrinkDailyRecordDateId(drinkDailyRecordDate)
        return if (queryDrinkDailyRecordDateId == -1L) { // 若当天第一次饮水，则插入记录
            // A new day row takes the drink target and wake-up time in effect at this moment.
            // After that, only today's row follows setting changes.
            insertDrinkHistorySubRecord(drinkDailyRecordDate, DrinkSettingData.userDrinkTarget, UserSettingData.wakeUpTime)
        } else {
            queryDrinkDailyRecordDateId
        }
    }

    /**
     * 每日饮水 Sub Record CRUD 开始
     */
    // Q: 查询指定日期的每日饮水记录 DateId
    internal fun queryDrinkDailyRecordDateId(date: Long): Long {
        // -1 means no row exists. If several rows share the date, only the first one the cursor
        // returns is used.
        var dateId = -1L
        // 查询用户每日饮水记录DateId
        dbHelper.query("select DateId from DrinkDailySubRecords where Date = $date",  null).use { cursor ->
            if (cursor!!.moveToNext()) {
                dateId = cursor.getLong(cursor.getColumnIndex("DateId"))
            }
        }
        // 不存在当天记录时为 -1
        return dateId
    }

    // C: 增加每日饮水记录
    internal fun insertDrinkHistorySubRecord(date: Long, drinkTarget: Float, wakeUpTime: Long): Long {
        val contentValues = ContentValues()
        contentValues.put("Date", date)
        contentValues.put("DrinkTarget", drinkTarget)
        contentValues.put("WakeUpTime", wakeUpTime)
        // The value returned by insert2 becomes the DateId that records reference.
        return dbHelper.insert2("DrinkDailySubRecords", null, contentValues)
    }

    // Q: 查看当天饮水记录存在
    internal fun existInDrinkDailyRecords(date: Long): Boolean {
        val queryDrinkDailyRecordDateId = queryDrinkDailyRecordDateId(date)
        return queryDrinkDailyRecordDateId != -1L
    }
    /**
     * 每日饮水 Sub Record CRUD 结束
     */
    /**
     * 每日饮水 History Sub Record CRUD 开始
     */

    // Q: 获取饮水历史记录
    fun queryDrinkHistories(drinkHistoriesListener: DrinkHistoriesListener, handler: Handler?) {
        workHandler.post {
            val dataArray = ArrayList<DrinkHistory>()
            // 聚合饮水记录 DrinkVolume
            val drinkCoefficient = StringBuilder("(case DrinkType ")
            DrinkSettingData.getUserDrinkTypeList(HBApplication.context).forEach { drinkType ->
                drinkCoefficient.append("when ${drinkType.id} then ${drinkType.coefficient} ")
            }
            drinkCoefficient.append("else 1.0 end)")
            // Groups records by day row. For example, 200 of type 2 plus 300 of type 1 gives
            // DrinkVolumeSum 160 + 300 = 460 and DrinkCount 2.
            val recordVolumeAggregate = "select sum(DrinkVolume * ${drinkCoefficient}) as DrinkVolumeSum, count(DrinkVolume) as DrinkCount, DateId from DrinkRecords group by DateId"

            // The inner join drops day rows that have no records. Rows come oldest date first.
            val queryString = "select * from ($recordVolumeAggregate) as SumTable inner join DrinkDailySubRecords on SumTable.DateId = DrinkDailySubRecords.DateId order by DrinkDailySubRecords.Date asc"
            dbHelper.query(queryString,  null).use { cursor ->
                while (cursor != null && cursor.moveToNext()) {
                    val drinkVolumeSum = cursor.getFloat(cursor.getColumnIndex("DrinkVolumeSum"))
                    val drinkTarget = cursor.getFloat(cursor.getColumnIndex("DrinkTarget"))
                    val date = cursor.getLong(cursor.getColumnIndex("Date"))
                    val wakeUpTime = cursor.getLong(cursor.getColumnIndex("WakeUpTime"))
                    val drinkCount = cursor.getInt(cursor.getColumnIndex("DrinkCount"))
                    dataArray.add(DrinkHistory(drinkVolumeSum, drinkTarget, date, wakeUpTime, drinkCount))
                }
            }
            if (handler != null) {
                handler.post {
                    drinkHistoriesListener.onDrinkHistoriesPrepared(dataArray)
                }
            } else {
                mainHandler.post {
                    drinkHistoriesListener.onDrinkHistoriesPrepared(dataArray)
                }
            }
        }

    }
    /**
     * 每日饮水 History Sub Record CRUD 结束
     */
    /**
     * 用户数据设置变化响应 开始
     */
    // 设置 饮水目标 更新 饮水initsub表
    fun userDrinkTargetChanged() {
        workHandler.post {
            // Only today's day row is updated, so earlier days keep the target stored when they
            // were created. If today has no row yet, nothing is written, and the next insert
            // creates the row with the new setting.
            val today = HBDateUtil.calculateDateStartInMillis(System.currentTimeMillis())
            if (existInDrinkDailyRecords(today)) {
                val contentValues = ContentValues()
                contentValues.put("DrinkTarget", DrinkSettingData.userDrinkTarget)
                dbHelper.update2("DrinkDailySubRecords", contentValues, "Date" + " = ?", arrayOf(today.toString()))
            }
        }
    }

    // 设置 起床时间 更新 饮水initsub表
    fun userWakeUpTimeChanged() {
        // Works the same way as userDrinkTargetChanged, but for the wake-up time column.
        workHandler.post {
            val today = HBDateUtil.calculateDateStartInMillis(System.currentTimeMillis())
            if (existInDrinkDailyRecords(today)) {
                val contentValues = ContentValues()
                contentValues.put("WakeUpTime", UserSettingData.wakeUpTime)
                dbHelper.update2("DrinkDailySubRecords", contentValues, "Date" + " = ?", arrayOf(today.toString()))
            }
        }
    }
    /**
     * 用户数据设置变化响应 结束
     */

    fun restoreDrinkRecord(drinkRecord: DrinkRecord, drinkTarget:Float, wakeUpTime: Long) {
        // Runs synchronously on the caller's thread and sends no change notification. A new day
        // row takes the target and wake-up time passed in, not the current settings.
        val contentValues = ContentValues()
        contentValues.put("DrinkTime", drinkRecord.drinkTime)
        contentValues.put("DrinkVolume", drinkRecord.drinkVolume)
        contentValues.put("DrinkType", drinkRecord.drinkTypeId)

        val dateId : Long
        val drinkDailyRecordDate = contentValues.getAsLong("DrinkTime").let { HBDateUtil.calculateDateStartInMillis(it) }
        var queryDrinkDailyRecordDateId = queryDrinkDailyRecordDateId(drinkDailyRecordDate)
        // This is the same find-or-create step as drinkDailyRecordDateId, but it uses the caller's
        // values.
        dateId = (if (queryDrinkDailyRecordDateId == -1L) { // 若当天第一次饮水，则插入记录
            insertDrinkHistorySubRecord(drinkDailyRecordDate, drinkTarget, wakeUpTime)
        } else {
            queryDrinkDailyRecordDateId
        })
        contentValues.put("DateId", dateId)
        // The duplicate check uses DrinkTime, so a record whose exact time already exists is
        // skipped. The day row has already been created by this point, even when the record is
        // skipped.
        if (dbHelper.exists("DrinkRecords", "DrinkTime", drinkRecord.drinkTime)) return
        dbHelper.insert2("DrinkRecords", null, contentValues)
    }


}
