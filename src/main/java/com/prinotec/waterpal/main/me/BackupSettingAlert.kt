package com.prinotec.waterpal.main.me

import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.backup.BackupUtils

/**
 * Automatic backup of the Me tab: a switch showing whether backup is on; OK stores the switch.
 */
class BackupSettingAlert(context: Context) : HBAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_backup_setting)

        val backupSwitch = findViewById<SwitchCompat>(R.id.backup_switch)
        // The switch starts at the stored state, so pressing OK without touching it stores the
        // same value.
        backupSwitch.isChecked = BackupUtils.isBackupEnabled()

        // Only OK writes the setting; Cancel leaves it as it was.
        findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.ok_button).setOnClickListener {
            BackupUtils.setBackupEnabled(backupSwitch.isChecked)
            dismiss()
        }
    }
}
