package com.prinotec.waterpal.module.remind.data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.prinotec.waterpal.module.remind.data.bean.Alarm

/**
 * The reminder alarms (Alarm.db, table Alarms) for every process: AlarmDataManager reads and writes
 * them through URI_ALARM, and each change is signalled on it.
 * Calls: METHOD_REFRESH_ALARMS_TABLE puts the alarms of EXTRA_ALARM_LIST in place of the stored
 * ones; METHOD_UPDATE_ALARMS_DB_HELPER reopens the database (its file may have been replaced).
 */
class AlarmDataProvider : ContentProvider() {

    companion object {
        const val AUTHORITY = "com.prinotec.waterpal.alarm_data"
        @JvmField
        val URI_ALARM: Uri = Uri.parse("content://$AUTHORITY/alarm")
    }

    /**
     * Nullable so METHOD_UPDATE_ALARMS_DB_HELPER can replace it. It is set in onCreate, before any
     * query reaches the provider.
     */
    private var dbHelper: AlarmDBHelper? = null

    override fun onCreate(): Boolean {
        dbHelper = AlarmDBHelper(context!!)
        return true
    }

    /**
     * Every write notifies URI_ALARM, which DrinkRemindStrategy observes to set its alarm again.
     */
    private fun changed() = context!!.contentResolver.notifyChange(URI_ALARM, null)

    /**
     * The uri is not looked at; every request goes to the Alarms table.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? =
        dbHelper!!.readableDatabase.query(AlarmDBHelper.TABLE_ALARMS, projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // SQLite's insert gives -1 on failure, and the returned uri then ends in -1.
        val id = dbHelper!!.writableDatabase.insert(AlarmDBHelper.TABLE_ALARMS, null, values)
        changed()
        return Uri.withAppendedPath(URI_ALARM, id.toString())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val count = dbHelper!!.writableDatabase.update(AlarmDBHelper.TABLE_ALARMS, values, selection, selectionArgs)
        changed()
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val count = dbHelper!!.writableDatabase.delete(AlarmDBHelper.TABLE_ALARMS, selection, selectionArgs)
        changed()
        return count
    }

    override fun getType(uri: Uri): String? = null

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        when (method) {
            "METHOD_REFRESH_ALARMS_TABLE" -> {
                // Set before reading, so the Alarm parcelables sent from another process unparcel
                // with the app's class loader.
                extras?.classLoader = Alarm::class.java.classLoader
                // With no bundle or no list, it returns null and leaves the table untouched.
                val alarms = extras?.getParcelableArrayList<Alarm>("EXTRA_ALARM_LIST") ?: return null
                val db = dbHelper!!.writableDatabase
                // The delete and the inserts form one transaction, so readers see either the old
                // set or the new one, never an empty table. An exception rolls back everything.
                db.beginTransaction()
                try {
                    db.delete(AlarmDBHelper.TABLE_ALARMS, null, null)
                    for (alarm in alarms) {
                        db.insert(AlarmDBHelper.TABLE_ALARMS, null, ContentValues().apply {
                            put(AlarmDBHelper.COLUMN_ENABLE, if (alarm.isEnabled) 1 else 0)
                            put(AlarmDBHelper.COLUMN_HOUR, alarm.hour)
                            put(AlarmDBHelper.COLUMN_MINUTE, alarm.minute)
                            // An alarm without weekInfo throws here, and the whole refresh rolls
                            // back.
                            put(AlarmDBHelper.COLUMN_SELECTED_DAYS_OF_WEEK, alarm.weekInfo!!.selectedDaysOfWeek)
                        })
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // One change notice for the whole refresh, sent after the commit.
                changed()
            }
            "METHOD_UPDATE_ALARMS_DB_HELPER" -> {
                // Closed first, so the new helper opens the current file. Observers are then told
                // to re-read.
                dbHelper?.close()
                dbHelper = AlarmDBHelper(context!!)
                changed()
            }
        }
        // An empty bundle is returned for known and unknown methods alike.
        return Bundle()
    }
}
