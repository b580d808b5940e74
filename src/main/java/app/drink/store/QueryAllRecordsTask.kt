/*
 * Reads every drink record, newest DrinkTime first, into DrinkRecord objects and posts the list to
 * the given handler, or to the repository's main handler when none is given.
 */
package app.drink.store

import android.database.Cursor
import android.os.Handler
import app.drink.store.DrinkRepository.DrinkRecordsCallback
import com.prinotec.waterpal.data.bean.DrinkRecord
import unnamed.HistoryListRefreshRunnable

class QueryAllRecordsTask(val handler: Handler?, val callback: DrinkRecordsCallback) : Runnable {
    override fun run() {
        val result = ArrayList<DrinkRecord>()
        var cursor: Cursor? = null
        try {
            // A locked database yields a null cursor, and the task then posts an empty list.
            cursor = DrinkRepository.instance.dbHelper.query("select * from DrinkRecords order by DrinkTime desc", null)
            cursor?.let {
                while (it.moveToNext()) {
                    val id = it.getLong(it.getColumnIndex("Id"))
                    val time = it.getLong(it.getColumnIndex("DrinkTime"))
                    val volume = it.getFloat(it.getColumnIndex("DrinkVolume"))
                    val type = it.getInt(it.getColumnIndex("DrinkType"))
                    result.add(DrinkRecord(id, time, volume, type))
                }
            }
        } finally {
            // Closing in finally frees the cursor even if a column read throws.
            cursor?.close()
        }
        handler?.post(HistoryListRefreshRunnable(0, this, result)) ?: DrinkRepository.instance.mainHandler.post(HistoryListRefreshRunnable(0, this, result))
    }

}
