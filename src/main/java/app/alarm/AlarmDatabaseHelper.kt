package app.alarm

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.base.BaseDatabaseHelper

/**
 * 创建数据库类, 每张表对应类里的一个成员常量(或一个方法),
 * 其值是一个sql字串
 */
class AlarmDatabaseHelper(context: Context?) :
    BaseDatabaseHelper(context, DB_NAME, null, DB_VERSION) {
    /**
     * Write-ahead logging is disabled on configure (before the creation transaction), open and
     * upgrade alike, so every connection uses the same journal mode.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        db.disableWriteAheadLogging()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(Tables.ALARMS)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        db.disableWriteAheadLogging()
    }

    /**
     * Upgrades migrate nothing, and at version 1 existing rows stay as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.disableWriteAheadLogging()
        val message = "AlarmDBHelper onUpgrade() DB_NAME: $DB_NAME, oldVersion: $oldVersion, newVersion: $newVersion"
    }

    /**
     * The Alarms table has no unique constraint on Hour and Minute, so duplicate times are
     * possible if inserts bypass AlarmSaveTask's check.
     */
    private object Tables {
        const val ALARMS = "create table if not exists Alarms (" +
                "Id integer primary key autoincrement, Enable integer, " +
                "Hour integer, Minute integer, SelectedDaysOfWeek integer)" // 创建Alarms表
    }

    companion object {
        private const val DB_NAME = "Alarm.db" //数据库

        private const val DB_VERSION = 1
    }
}
