/*
 * Handles taps in the data section of the settings page by the tapped row's itemType. Backup and
 * restore only act when the premium flag is on. Otherwise both open the remove-ads screen, with an
 * extra naming where the user came from. Every backup or restore tap logs a clicked event
 * whichever branch runs, and other item types do nothing.
 */
package app.me

import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.ActivityIntent
import app.ui.ItemClickListener
import app.base.AppContextHolder
import app.pet.restore.RestoreTipsAlert
import app.removead.pay.FeatureFlags
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.tencent.mmkv.MMKV
import common.outline.MKCommonUtil

class DataItemClickListener(val settingsPage: MeFragment) : ItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        when (settingsPage.backupAdapter.items[position].itemType) {
            "ITEM_TYPE_BACKUP" -> {
                if (FeatureFlags.PremiumFlag.isEnabled) {
                    // isChecked is the state before the tap, and the row is flipped at once. The
                    // stored value and the analytics suffix both follow from it: false before
                    // gives true stored and 'backup_enable'.
                    val isChecked = settingsPage.backupAdapter.items[position].checked
                    settingsPage.backupAdapter.items[position].checked = !isChecked
                    // Writes and broadcasts only when the new state differs from the stored flag,
                    // so a tap that leaves the row matching storage sends no change notification.
                    if (!isChecked != KeyValueStore.getBoolean("MMKV_BACKUP_ENABLED", false)) {
                        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                            .putBoolean("MMKV_BACKUP_ENABLED", !isChecked)
                        val context = AppContextHolder.getContext()
                        // Publishes the change for this key through the content resolver, so that
                        // registered observers can react to it.
                        MKCommonUtil.notifyDataChanged(
                            context,
                            StringBuilder(),
                            "/hbmmkv_file_default/",
                            "MMKV_BACKUP_ENABLED",
                            context.contentResolver,
                            null
                        )
                    }
                    settingsPage.backupAdapter.notifyItemChanged(position)
                    AnalyticsTracker.trackWithMonitor(
                        settingsPage.hostActivity,
                        "setting",
                        "data",
                        "backup_" + if (isChecked) "disable" else "enable"
                    )
                } else {
                    val intent = ActivityIntent(settingsPage.hostActivity, RemoveAdsActivity::class.java).putExtra(
                        "from",
                        "back_up"
                    )
                    settingsPage.startActivity(intent)
                    settingsPage.hostActivity.overridePendingTransition(2130771980, 2130771981)
                }
                // Runs after either branch, so backup_clicked is logged even when the user is sent
                // to the remove-ads screen.
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "data",
                    "backup_clicked"
                )
            }
            "ITEM_TYPE_RESTORE" -> {
                if (FeatureFlags.PremiumFlag.isEnabled) {
                    val restoreAlert = RestoreTipsAlert(settingsPage.hostActivity)
                    // The holder keeps a reference back to this listener and is set as the alert's
                    // listener before the dialog is shown.
                    val restoreCallback = RestoreCallbackHolder(this)
                    restoreAlert.listener = restoreCallback
                    settingsPage.hostActivity.showDialog(restoreAlert)
                } else {
                    val intent = ActivityIntent(settingsPage.hostActivity, RemoveAdsActivity::class.java).putExtra(
                        "from",
                        "restore"
                    )
                    settingsPage.startActivity(intent)
                    settingsPage.hostActivity.overridePendingTransition(2130771980, 2130771981)
                }
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "data",
                    "restore_clicked"
                )
            }
            else -> {
            }
        }
    }
}
