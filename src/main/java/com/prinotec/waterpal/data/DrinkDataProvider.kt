/*
 * A ContentProvider that stores no data. onCreate reports success, query, getType and insert
 * return null, and delete and update return 0. Its use lies in its companion, which defines one
 * content authority and three child URIs for the normal, history and external kinds of drink-data
 * change.
 */
package com.prinotec.waterpal.data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * 饮水数据变更通道
 */
class DrinkDataProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    companion object {
        /**
         * 饮水数据变更 Uri 前缀
         */
        val baseUri: Uri = Uri.parse("content://com.prinotec.waterpal.drink_data")

        /**
         * 普通模式饮水数据变更 通道 Uri
         */
        val normalChangeUri: Uri = Uri.parse("$baseUri/normal_change")

        /**
         * 历史模式饮水数据变更 通道 Uri
         */
        val historyChangeUri: Uri = Uri.parse("$baseUri/history_change")

        /**
         * 外部饮水数据变更 通道 Uri
         */
        val externalChangeUri: Uri = Uri.parse("$baseUri/external_change")

        /**
         * Read-only aliases that return the same Uri objects as the properties above.
         */
        val URI_BASE: Uri get() = baseUri
        val URI_NORMAL: Uri get() = normalChangeUri
        val URI_HISTORY: Uri get() = historyChangeUri
        val URI_EXTERNAL: Uri get() = externalChangeUri
    }
}
