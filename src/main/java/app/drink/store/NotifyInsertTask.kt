/*
 * Sets the inserted record's id from the new row id, then hands it to the listener.
 */
package app.drink.store

class NotifyInsertTask constructor(val insertTask: InsertRecordTask, val rowId: Long) : Runnable {

    override fun run() {
        val insertRecord = insertTask.record
        insertRecord.id = rowId
        insertTask.notifier.onDrinkInserted(insertRecord)
    }
}
