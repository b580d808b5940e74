/*
 * Opens the SQLite database that stores alarms. On first use it creates a single Alarms table, and
 * it switches write-ahead logging off in each open-time callback, so the file stays in
 * rollback-journal mode. The companion holds the table and column names that other code uses to
 * read and write rows.
 */
package com.prinotec.waterpal.module.remind.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.prinotec.cnframework.HBApplication
import app.ui.SafeSQLiteOpenHelper

class AlarmDBHelper(context: Context) : SafeSQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
    companion object {
        const val TAG = "AlarmDBHelper"

        const val DB_NAME = "Alarm.db"
        const val DB_VERSION = 1

        const val TABLE_ALARMS = "Alarms"

        const val COLUMN_ID = "Id"
        const val COLUMN_ENABLE = "Enable"
        const val COLUMN_HOUR = "Hour"
        const val COLUMN_MINUTE = "Minute"
        const val COLUMN_SELECTED_DAYS_OF_WEEK = "SelectedDaysOfWeek"

        /**
         * Day selection is stored as one integer bitmask column, and Id autoincrements, so ids of
         * deleted rows are not handed out again.
         */
        const val SQL_CREATE_ALARMS = "create table if not exists $TABLE_ALARMS ("+
                "$COLUMN_ID integer primary key autoincrement, " +
                "$COLUMN_ENABLE integer, " +
                "$COLUMN_HOUR integer, " +
                "$COLUMN_MINUTE integer, " +
                "$COLUMN_SELECTED_DAYS_OF_WEEK integer"+")"

        val DBPath: String
            get() = HBApplication.context.getDatabasePath(DB_NAME).path

    }

    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        db.disableWriteAheadLogging()
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Turning WAL off on configure, upgrade and every open means the database never stays in
        // write-ahead mode.
        db.execSQL(SQL_CREATE_ALARMS)

    }

    /**
     * DB_VERSION is 1, so this runs only once that constant is raised, and it changes no tables.
     */
    override fun onUpgrade(db: SQLiteDatabase, i: Int, i1: Int) {
        db.disableWriteAheadLogging()
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        db.disableWriteAheadLogging()
    }
}
