/*
 * Declares a content provider that stores and returns nothing: query and getType give null, insert
 * gives null, and delete and update report zero rows. Its only working part is the set of fixed
 * URIs in the companion object.
 */
package com.prinotec.waterpal.module.backup

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class BackupProvider : ContentProvider(){


    companion object {
        /**
         * Both restore URIs are built by appending a path to this base string, for example the
         * base plus "/restore_drink_records_succeed".
         */
        val baseUri = Uri.parse("content://com.prinotec.waterpal.backup")
        val restoreDrinkRecordsUri = Uri.parse(baseUri.toString() + "/restore_drink_records_succeed")
        val restoreWeightRecordsUri = Uri.parse(baseUri.toString() + "/restore_weight_records_succeed")
        // The names the older backup, home, history and weight code use.
        val URI_RESTORE_DRINK_RECORDS_SUCCEED: Uri get() = restoreDrinkRecordsUri
        val URI_RESTORE_WEIGHT_RECORDS_SUCCEED: Uri get() = restoreWeightRecordsUri
    }


    override fun onCreate(): Boolean {
        return true
    }

    /**
     * No selection, projection or sort is read, so callers always get a null cursor.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, s: String?, strings: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, contentValues: ContentValues?, s: String?, strings: Array<out String>?): Int {
        return 0
    }
}
