package com.prinotec.waterpal.module.remind

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

/**
 * Runs RemindManager's work in the process that holds the reminder strategy: every process asks
 * through RemindManager (METHOD_NEXT_REMIND_TIME answers EXTRA_NEXT_REMIND_TIME,
 * METHOD_UPDATE_REMIND_ALARM sets the alarm again, METHOD_TRY_TO_MAKE_SOUND_AND_VIBRATION plays the
 * reminder sound and vibration). Reminder callbacks are signalled under URI_BASE.
 */
class RemindProvider : ContentProvider() {

    companion object {
        /**
         * Must match the authority this provider is declared with.
         */
        const val AUTHORITY = "com.prinotec.waterpal.remind"
        @JvmField
        val URI_BASE: Uri = Uri.parse("content://$AUTHORITY")
    }

    /**
     * Nothing to set up. true reports that the provider loaded.
     */
    override fun onCreate(): Boolean = true

    /**
     * Runs in this provider's process, so the Inner calls act on that process's strategy. Only
     * METHOD_NEXT_REMIND_TIME fills the bundle; an unknown method gets an empty bundle.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val result = Bundle()
        when (method) {
            "METHOD_NEXT_REMIND_TIME" -> result.putLong("EXTRA_NEXT_REMIND_TIME", RemindManager.getNextRemindTimeInner())
            "METHOD_UPDATE_REMIND_ALARM" -> RemindManager.updateRemindAlarmInner()
            "METHOD_TRY_TO_MAKE_SOUND_AND_VIBRATION" -> RemindUtils.tryToMakeSoundAndVibration()
        }
        return result
    }

    /**
     * There is no table here; only call is used.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun getType(uri: Uri): String? = null
}
