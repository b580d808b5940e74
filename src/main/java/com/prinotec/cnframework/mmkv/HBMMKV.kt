package com.prinotec.cnframework.mmkv

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.tencent.mmkv.MMKV

/**
 * The app's multi-process key-value settings: the default file is hbmmkv_file_default, and a
 * change to KEY is signalled on content://<HBMMKVProvider authority>/<file>/<KEY>.
 */
object HBMMKV {
    const val DEFAULT_FILE_NAME = "hbmmkv_file_default"

    fun init(context: Context) {
        MMKV.initialize(context)
    }

    private val default: MMKV
        get() = customized(DEFAULT_FILE_NAME)

    fun customized(fileName: String): MMKV = MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)

    fun getBoolean(key: String, defValue: Boolean) = default.getBoolean(key, defValue)
    fun getInt(key: String, defValue: Int) = default.getInt(key, defValue)
    fun getLong(key: String, defValue: Long) = default.getLong(key, defValue)
    fun getFloat(key: String, defValue: Float) = default.getFloat(key, defValue)
    fun getString(key: String, defValue: String): String = default.getString(key, defValue) ?: defValue

    fun putBoolean(key: String, value: Boolean) { default.putBoolean(key, value) }
    fun putInt(key: String, value: Int) { default.putInt(key, value) }
    fun putLong(key: String, value: Long) { default.putLong(key, value) }
    fun putFloat(key: String, value: Float) { default.putFloat(key, value) }
    fun putString(key: String, value: String) { default.putString(key, value) }

    private fun uri(context: Context, fileName: String, key: String): Uri =
        Uri.parse("${HBMMKVProvider.getProviderUri(context)}/$fileName/$key")

    fun notifyChange(context: Context, key: String) = notifyCustomizedChange(context, DEFAULT_FILE_NAME, key)

    fun notifyCustomizedChange(context: Context, fileName: String, key: String) {
        context.contentResolver.notifyChange(uri(context, fileName, key), null)
    }

    fun registerObserver(context: Context, observer: ContentObserver, key: String) =
        registerCustomizedObserver(context, observer, DEFAULT_FILE_NAME, key)

    fun registerCustomizedObserver(context: Context, observer: ContentObserver, fileName: String, key: String) {
        context.contentResolver.registerContentObserver(uri(context, fileName, key), false, observer)
    }

    fun unregisterObserver(context: Context, observer: ContentObserver) {
        context.contentResolver.unregisterContentObserver(observer)
    }
}
