/*
 * Shows a dialog that asks the user to take the app out of the system's app monitoring.
 * forceStopTrigger chooses the wording. When true, the title and description switch to the
 * missed-reminders text. When false, only the description changes, to the prevention text. The
 * setting button opens the system app-optimization screen through an implicit intent action, and a
 * toast appears if that launch fails.
 */
package com.prinotec.waterpal.module.permission.unmonitored

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R

class RequireUnmonitoredPermissionAlert(context: Context, @JvmField val forceStopTrigger: Boolean) :
    HBAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_require_unmonitored_permission)
        findViewById<View>(R.id.close)?.setOnClickListener { dismiss() }
        if (forceStopTrigger) {
            val titleView = findViewById<TextView>(R.id.text_title)
            val descView = findViewById<TextView>(R.id.text_desc)
            titleView?.setText(R.string.you_have_missed_reminders_title)
            descView?.text = context.getString(
                R.string.you_have_missed_reminders_desc,
                context.getString(R.string.app_name)
            )
        } else {
            findViewById<TextView>(R.id.text_desc)?.text =
                context.getString(R.string.prevent_missing_reminders_desc, context.getString(R.string.app_name))
        }
        findViewById<View>(R.id.setting)?.setOnClickListener {
            try {
                val intent = Intent()
                // NEW_TASK is needed because the dialog's context may not be an Activity, and
                // startActivity from a non-Activity context requires it.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                )
                // No component is set, so the screen that opens depends on which activity on the
                // device declares this action.
                intent.action = "com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW"
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    "抱歉无法启动系统白名单监控页面",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
