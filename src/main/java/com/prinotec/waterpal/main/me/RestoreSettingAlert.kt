package com.prinotec.waterpal.main.me

import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.main.me.setting.RestoreDataProgressAlert
import com.prinotec.waterpal.main.me.setting.RestoreDataTipsAlert

/**
 * The Me tab's restore dialog is the restore tips alert; its restore button starts the restore in
 * the restore progress dialog.
 */
@Suppress("FunctionName")
fun RestoreSettingAlert(activity: HBActivity): RestoreDataTipsAlert =
    RestoreDataTipsAlert(activity).apply {
        setOnCLickedListener(object : RestoreDataTipsAlert.OnClickedListener {
            override fun onClicked() {
                // The restore itself runs in RestoreDataProgressAlert; this only opens it through
                // the activity.
                activity.showDialog(RestoreDataProgressAlert(activity))
            }
        })
    }
