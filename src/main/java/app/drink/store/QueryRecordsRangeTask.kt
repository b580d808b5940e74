/*
 * Loads the drink records whose time lies from startTime up to but not including endTime, newest
 * Id first, and posts them to the given handler or the repository's main handler.
 */
package app.drink.store

import android.database.Cursor
import android.os.Handler
import app.drink.store.DrinkRepository.DrinkRecordsCallback
import com.prinotec.waterpal.data.bean.DrinkRecord
import unnamed.ListSubmitRunnable

class QueryRecordsRangeTask(val startTime: Long, val endTime: Long, val handler: Handler?, val callback: DrinkRecordsCallback) : Runnable {
    override fun run() {
        val result = ArrayList<DrinkRecord>()
        var cursor: Cursor? = null
        try {
            // E.g. a range of 0 and 86400000 takes a record at 0 but not one at 86400000; a locked
            // database leaves the list empty.
            cursor = DrinkRepository.instance.dbHelper.query("select * from DrinkRecords where DrinkTime >= $startTime and DrinkTime < $endTime order by Id desc", null)
            cursor?.let {
                while (it.moveToNext()) {
                    val id = it.getLong(it.getColumnIndex("Id"))
                    val time = it.getLong(it.getColumnIndex("DrinkTime"))
                    val volume = it.getFloat(it.getColumnIndex("DrinkVolume"))
                    result.add(DrinkRecord(id, time, volume, it.getInt(it.getColumnIndex("DrinkType"))))
                }
            }
        } finally {
            cursor?.close()
        }
        handler?.post(ListSubmitRunnable(0, this, result)) ?: DrinkRepository.instance.mainHandler.post(ListSubmitRunnable(0, this, result))
    }
}
