/*
 * After the user confirms the restore tips alert, this opens a RestoreDataProgressAlert on the
 * fragment's activity. The dialog is not shown when the fragment has no activity.
 */
package com.prinotec.waterpal.main.me

import com.prinotec.waterpal.main.me.setting.RestoreDataProgressAlert
import com.prinotec.waterpal.main.me.setting.RestoreDataTipsAlert

class RestoreDataTipsClickedListener(private val listener: BackupSettingItemClickListener) :
    RestoreDataTipsAlert.OnClickedListener {

    override fun onClicked() {
        RestoreDataProgressAlert(listener.fragment.activity).apply {
            listener.fragment.activity?.showDialog(this)
        }
    }

}
