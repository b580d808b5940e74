/*
 * Keeps the calendar aid reminder switch in the shared multi-process MMKV file. After each write
 * it notifies a content URI made of the provider base, the file name and the key, so observers of
 * that key see the change.
 */
package app.drink.store

import androidx.core.net.toUri
import app.base.AppContextHolder
import com.prinotec.cnframework.mmkv.HBMMKVProvider
import com.tencent.mmkv.MMKV

object CalendarSettings {
    /**
     * 设置日历饮水助手提醒开关
     */
    fun setCalendarAidReminderEnabled(enabled: Boolean) {
        // Turning the switch on also sets a separate once-enabled flag that this code never
        // clears, so that flag stays true after a later disable.
        if (enabled) {
            // 记录提醒曾被开启过
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .putBoolean("MMKV_HAS_CALENDAR_AID_REMINDER_ONCE_ENABLED", true)
            val onceContext = AppContextHolder.get()
            val onceUri = "${HBMMKVProvider.getProviderUri(onceContext)}/hbmmkv_file_default/MMKV_HAS_CALENDAR_AID_REMINDER_ONCE_ENABLED".toUri()
            onceContext.contentResolver.notifyChange(onceUri, null)
        }
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .putBoolean("MMKV_CALENDAR_AID_REMINDER_ENABLE", enabled)
        val context = AppContextHolder.get()
        val uri = "${HBMMKVProvider.getProviderUri(context)}/hbmmkv_file_default/MMKV_CALENDAR_AID_REMINDER_ENABLE".toUri()
        context.contentResolver.notifyChange(uri, null)
    }
}
