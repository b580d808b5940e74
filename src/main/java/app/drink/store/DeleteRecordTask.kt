/*
 * Deletes every DrinkRecords row whose DrinkTime equals the given time, then notifies observers of
 * the change type's URI.
 */
package app.drink.store

import app.base.appContext
import com.prinotec.waterpal.data.DrinkDataManager.ChangeType

class DeleteRecordTask(val drinkTime: Long, val helper: ChangeType) : Runnable {
    override fun run() {
        DrinkRepository.instance.dbHelper.delete2("DrinkRecords", "DrinkTime = ?", arrayOf(drinkTime.toString()))
        appContext().contentResolver.notifyChange(helper.uri, null)
    }
}
