/*
 * Files a new drink record under the row for its day, creating that day row first when needed,
 * then inserts it, notifies content observers and posts the row id to the main handler for the
 * listener.
 */
package app.drink.store

import android.content.ContentValues
import app.base.appContext
import app.storage.KeyValueStore
import app.util.DateUtils
import com.prinotec.waterpal.data.DrinkDataManager.ChangeType
import app.drink.store.DrinkRepository.DrinkRecordListener
import com.prinotec.waterpal.data.bean.DrinkRecord

class InsertRecordTask constructor(val values: ContentValues, val helper: ChangeType, val record: DrinkRecord, val notifier: DrinkRecordListener) : Runnable {
    override fun run() {
        val date = DateUtils.dayStart(values.getAsLong("DrinkTime"))
        var dateId = DrinkRepository.instance.queryDateId(date)
        // -1 means no day row exists yet; the new one takes the current target and the stored
        // wake-up time, or 28800000 when none is stored.
        if (dateId == -1L) {
            dateId = DrinkRepository.instance.insertDailySubRecord(date, DrinkSettings.getDrinkTarget(), KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L))
        }
        values.put("DateId", dateId)
        val rowId = DrinkRepository.instance.dbHelper.insert2("DrinkRecords", null, values)
        appContext().contentResolver.notifyChange(helper.uri, null)
        DrinkRepository.instance.mainHandler.post(NotifyInsertTask(this, rowId))
    }
}
