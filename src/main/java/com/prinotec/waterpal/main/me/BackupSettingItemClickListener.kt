/*
 * Handles taps on MeFragment's backup settings list, choosing an action from the tapped row's
 * itemType string. For members, a backup row toggles backup, and the new state goes to the row
 * data, to BackupUtils and to the adapter. For members, a restore row shows a
 * RestoreDataTipsAlert, and RestoreDataTipsClickedListener handles its confirmation. Non-members
 * on either row are sent to RemoveAdsActivity with a "from" extra that names the row. Rows with
 * any other itemType do nothing.
 */
package com.prinotec.waterpal.main.me

import android.view.View

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.common.OnItemClickListener
import com.prinotec.waterpal.common.SingleTopIntent
import com.prinotec.waterpal.main.me.setting.RestoreDataTipsAlert
import com.prinotec.waterpal.module.backup.BackupUtils
import com.prinotec.waterpal.module.removead.IAPManager
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

class BackupSettingItemClickListener(val fragment: MeFragment) : OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        when ((fragment.backupSettingAdapter.settingItemDataList[position]).itemType) {
            "ITEM_TYPE_BACKUP" -> {
                if (IAPManager.isMember()) {
                    // The new value is the negation of the row's checked flag, not of a stored
                    // setting. For example, checked false becomes true, backup is enabled and
                    // backup_enable is logged.
                    val newValue = !fragment.backupSettingAdapter.settingItemDataList[position].checked
                    (fragment.backupSettingAdapter.settingItemDataList[position]).checked = newValue
                    BackupUtils.setBackupEnabled(newValue)
                    // Only this row is redrawn, so its switch shows the flag just written to the
                    // row data.
                    fragment.backupSettingAdapter.notifyItemChanged(position)
                    fragment.activity?.let {
                        HBAnalytics.logEvent(
                            it,
                            "setting",
                            "data",
                            "backup_${if (newValue) "enable" else "disable"}"
                        )
                    }
                } else {
                    fragment.startActivity(
                        fragment.activity?.let {
                            SingleTopIntent(
                                it,
                                RemoveAdsActivity::class.java
                            ).putExtra("from", "back_up")
                        }
                    )
                }
                // This runs after both the member and non-member branches, so backup_clicked is
                // logged for every tap on the backup row.
                fragment.activity?.let {
                    HBAnalytics.logEvent(it, "setting", "data", "backup_clicked")
                }
            }
            "ITEM_TYPE_RESTORE" -> {
                if (IAPManager.isMember()) {
                    RestoreDataTipsAlert(fragment.activity).apply {
                        // The listener holds this click listener so that, on confirmation, it can
                        // reach the fragment's activity to show the progress alert.
                        setOnCLickedListener(RestoreDataTipsClickedListener(this@BackupSettingItemClickListener))
                    }.run {
                        fragment.activity?.showDialog(this)
                    }
                } else {
                    fragment.startActivity(
                        fragment.activity?.let {
                            SingleTopIntent(
                                it,
                                RemoveAdsActivity::class.java
                            ).putExtra("from", "restore")
                        }
                    )
                }
                fragment.activity?.let {
                    HBAnalytics.logEvent(it, "setting", "data", "restore_clicked")
                }
            }
        }
    }

}
