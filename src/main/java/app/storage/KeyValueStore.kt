package app.storage

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.mmkv.HBMMKVProvider
import app.base.AppContextHolder

/**
 * The app's key-value settings, read and written under MMKV_* keys: the same store as HBMMKV, with
 * the value type taken from the default or the value given.
 */
object KeyValueStore {

    /**
     * The default's runtime type picks the read. It must be Boolean, Int, Long, Float or String,
     * since any other type, or null, fails the String cast.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(key: String, defValue: T): T = when (defValue) {
        is Boolean -> HBMMKV.getBoolean(key, defValue)
        is Int -> HBMMKV.getInt(key, defValue)
        is Long -> HBMMKV.getLong(key, defValue)
        is Float -> HBMMKV.getFloat(key, defValue)
        else -> HBMMKV.getString(key, defValue as String)
    } as T

    /**
     * Any other type is stored as its text. For example, a Double 1.5 is stored as "1.5" and can
     * be read back only as a String.
     */
    @JvmStatic
    fun put(key: String, value: Any) {
        when (value) {
            is Boolean -> HBMMKV.putBoolean(key, value)
            is Int -> HBMMKV.putInt(key, value)
            is Long -> HBMMKV.putLong(key, value)
            is Float -> HBMMKV.putFloat(key, value)
            else -> HBMMKV.putString(key, value.toString())
        }
    }

    @JvmStatic fun putValue(key: String, value: Any) = put(key, value)
    @JvmStatic fun getBoolean(key: String, defValue: Boolean) = HBMMKV.getBoolean(key, defValue)
    @JvmStatic fun getInt(key: String, defValue: Int) = HBMMKV.getInt(key, defValue)
    @JvmStatic fun getLong(key: String, defValue: Long) = HBMMKV.getLong(key, defValue)
    @JvmStatic fun getString(key: String, defValue: String) = HBMMKV.getString(key, defValue)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = HBMMKV.putBoolean(key, value)
    @JvmStatic fun putLong(key: String, value: Long) = HBMMKV.putLong(key, value)
    @JvmStatic fun putString(key: String, value: String) = HBMMKV.putString(key, value)

    /** Signals a change of [key] to every observer of it. */
    @JvmStatic fun sync(context: Context, key: String) = HBMMKV.notifyChange(context, key)
    /**
     * The same as sync.
     */
    @JvmStatic fun refresh(context: Context, key: String) = sync(context, key)

    /** Calls [observer] on every change of [key]; the application context stands in for a null one. */
    @JvmStatic fun registerObserver(context: Context?, observer: ContentObserver, key: String) =
        HBMMKV.registerObserver(context ?: AppContextHolder.getContext(), observer, key)
    /**
     * A null context falls back to the application context, as in registerObserver.
     */
    @JvmStatic fun unregisterObserver(context: Context?, observer: ContentObserver) =
        HBMMKV.unregisterObserver(context ?: AppContextHolder.getContext(), observer)

    /**
     * The content URI of [key] in the default file: the provider URI, the file name and the key,
     * joined by "/".
     */
    @JvmStatic
    fun getMmkvUri(key: String): Uri =
        Uri.parse("${HBMMKVProvider.getProviderUri(AppContextHolder.getContext())}/${HBMMKV.DEFAULT_FILE_NAME}/$key")
}
