/*
 * Owns the SQLite file WaterReminder.db at schema version 2: DrinkRecords holds single drinks and
 * points through DateId to a DrinkDailySubRecords row holding that day's target and wake-up time.
 * Tasks in this package reach it through DrinkRepository.instance.dbHelper, and its wrappers turn
 * a locked-database exception into null or 0 instead of throwing.
 */
package app.drink.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteOpenHelper

class DrinkDbHelper(context: Context?) : SQLiteOpenHelper(context, "WaterReminder.db", null, 2) {

    /**
     * Returns null only when the database is locked; callers must check for null and close any
     * cursor they get.
     */
    fun query(sql: String, args: Array<String>?): Cursor? {
        return try {
            readableDatabase.rawQuery(sql, args)
        } catch (e: SQLiteDatabaseLockedException) {
            null
        }
    }

    fun getDBPath(): String = readableDatabase.path

    /**
     * The two deletes are separate statements, not one transaction.
     */
    fun deleteAllData() {
        writableDatabase.delete("DrinkRecords", null, null)
        writableDatabase.delete("DrinkDailySubRecords", null, null)
    }

    override fun getReadableDatabase(): SQLiteDatabase {
        return super.getReadableDatabase()
    }

    override fun getWritableDatabase(): SQLiteDatabase {
        return super.getWritableDatabase()
    }

    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        // Write-ahead logging is turned off here, before the creation transaction, and again in
        // onOpen and onUpgrade, so the database uses rollback journaling on every open path.
        db.disableWriteAheadLogging()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("create table if not exists DrinkRecords (Id integer primary key autoincrement, DrinkTime integer, DrinkVolume real, DrinkType integer, DateId integer)")
        db.execSQL("create table if not exists DrinkDailySubRecords (DateId integer primary key autoincrement, Date integer, DrinkTarget real, WakeUpTime integer)")
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        db.disableWriteAheadLogging()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.disableWriteAheadLogging()
        "DrinkDataDBHelper onUpgrade() DB_NAME: WaterReminder.db, oldVersion: $oldVersion, newVersion: $newVersion"
        // Only an upgrade from version 1 changes the schema.
        if (oldVersion == 1) {
            // Rebuild DrinkRecords, filling DrinkType with 0 for the existing rows
            try {
                db.beginTransaction()
                val sql1 = "alter table DrinkRecords rename to TempDrinkRecords"
                db.execSQL(sql1)

                val sql2 = "create table if not exists DrinkRecords (Id integer primary key autoincrement, DrinkTime integer, DrinkVolume real, DrinkType integer, DateId integer)"
                db.execSQL(sql2)

                // The select order matches the new columns, so existing Id values survive the
                // copy.
                val sql3 = "insert into DrinkRecords select Id , DrinkTime, DrinkVolume, 0, DateId from TempDrinkRecords"
                db.execSQL(sql3)

                val sql4 = "drop table TempDrinkRecords"
                db.execSQL(sql4)

                // Without this mark, endTransaction in finally rolls all four statements back, so
                // a failure leaves the old table intact and is only printed.
                db.setTransactionSuccessful()
            } catch (e: SQLException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Returns the new row id, -1 on an insert error, or 0 when the database is locked.
     */
    fun insert2(table: String, nullColumnHack: String?, values: ContentValues?): Long {
        return try {
            writableDatabase.insert(table, nullColumnHack, values)
        } catch (e: SQLiteDatabaseLockedException) {
            0L
        }
    }

    /**
     * True when at least one row matches; the table, column and value are placed straight into the
     * SQL text.
     */
    fun exists(table: String, column: String, value: Long): Boolean {
        val sql = "select * from $table where $column = $value"
        return query(sql, null).use { cursor ->
            var exists = false
            while (cursor!!.moveToNext()) {
                exists = true
            }
            exists
        }
    }

    /**
     * Returns the number of rows changed, or 0 when locked, which looks the same as matching no
     * row.
     */
    fun update2(table: String, values: ContentValues?, whereClause: String?, whereArgs: Array<String>?): Int {
        return try {
            writableDatabase.update(table, values, whereClause, whereArgs)
        } catch (e: SQLiteDatabaseLockedException) {
            0
        }
    }

    /**
     * Returns the number of rows deleted, with the same 0 on a locked database.
     */
    fun delete2(table: String, whereClause: String?, whereArgs: Array<String>?): Int {
        return try {
            writableDatabase.delete(table, whereClause, whereArgs)
        } catch (e: SQLiteDatabaseLockedException) {
            0
        }
    }
}
