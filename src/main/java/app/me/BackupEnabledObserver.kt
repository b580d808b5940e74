/*
 * On each change, reloads the stored backup flag (false when absent) into the row at index 0 and
 * redraws only that row.
 */
package app.me

import android.database.ContentObserver
import android.os.Handler
import app.storage.KeyValueStore

class BackupEnabledObserver(val settingsPage: MeFragment, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        settingsPage.backupSettingItemDataList[0].checked = KeyValueStore.getBoolean(
            "MMKV_BACKUP_ENABLED",
            false
        )
        settingsPage.backupSettingAdapter.notifyItemChanged(0)
    }
}
