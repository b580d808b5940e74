/*
 * An abstract SQLiteOpenHelper whose readable and writable getters return the parent's database
 * unchanged. Subclasses still have to supply onCreate and onUpgrade.
 */
package app.ui

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class SafeSQLiteOpenHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, factory, version) {
    override fun getReadableDatabase(): SQLiteDatabase {
        var db = super.getReadableDatabase()
        return db
    }

    override fun getWritableDatabase(): SQLiteDatabase {
        var db = super.getWritableDatabase()
        return db
    }
}
