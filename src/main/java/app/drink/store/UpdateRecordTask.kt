/*
 * Writes the given column values to the record with the same Id, then notifies observers of the
 * change type's URI; values must hold DrinkTime, since the day lookup reads it.
 */
package app.drink.store

import android.content.ContentValues
import app.base.appContext
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkDataManager.ChangeType
import com.prinotec.waterpal.data.bean.DrinkRecord

class UpdateRecordTask(val values: ContentValues, val record: DrinkRecord, val helper: ChangeType) : Runnable {
    override fun run() {
        // The record is filed under the day row that contains its new time.
        values.put("DateId", DrinkDataManager.drinkDailyRecordDateId(values.getAsLong("DrinkTime")))
        DrinkRepository.instance.dbHelper.update2("DrinkRecords", values, "Id = ?", arrayOf(record.id.toString()))
        appContext().contentResolver.notifyChange(helper.uri, null)
    }
}
