package app.drink.store

import android.content.ContentValues
import app.base.appContext
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.waterpal.data.DrinkDataManager.ChangeType
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.data.bean.DrinkRecord

/**
 * Updates by Id, so the record must already carry its database row id. Observers are notified even
 * if no row changed.
 */
class UpdateRecordTask(val values: ContentValues, val record: DrinkRecord, val helper: ChangeType) : Runnable {
    override fun run() {
        // The record is filed under the day row that contains its new time, which is created if
        // that day has none yet.
        val date = HBDateUtil.calculateDateStartInMillis(values.getAsLong("DrinkTime"))
        val dateId = DrinkRepository.instance.queryDateId(date)
        values.put("DateId", if (dateId == -1L) {
            DrinkRepository.instance.insertDailySubRecord(date, DrinkSettingData.userDrinkTarget, UserSettingData.wakeUpTime)
        } else {
            dateId
        })
        DrinkRepository.instance.dbHelper.update2("DrinkRecords", values, "Id = ?", arrayOf(record.id.toString()))
        appContext().contentResolver.notifyChange(helper.uri, null)
    }
}
