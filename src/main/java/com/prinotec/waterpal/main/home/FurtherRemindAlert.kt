/*
 * Dialog asking whether to enable further reminders. Each button stores the choice in the remind
 * settings and closes the dialog.
 */
package com.prinotec.waterpal.main.home

import android.content.Context
import android.os.Bundle
import android.view.View

import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.RemindSettingData

class FurtherRemindAlert(context: Context) : HBAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_further_reminder)
        
        findViewById<View>(R.id.yes_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Yes turns further reminders on; No turns them off.
                RemindSettingData.furtherReminderEnable = true
                dismiss()
            }
        })
        
        findViewById<View>(R.id.no_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RemindSettingData.furtherReminderEnable = false
                dismiss()
            }
        })

        // The question is marked as checked as soon as the dialog is created, even if it is
        // dismissed without a button press.
        RemindSettingData.hasCheckedFurtherRemind = true
    }
}
