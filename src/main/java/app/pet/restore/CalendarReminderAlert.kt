/*
 * Full-width dialog whose text and button actions depend on whether calendar reminders are already
 * set up. When calendar permission is granted and the stored reminder flag is on, it relabels the
 * description and both buttons and wires them to actions 0 and 1. Otherwise the layout's own
 * labels stay and the buttons get actions 2 and 3.
 */
package app.pet.restore

import android.content.Context
import android.os.Bundle
import app.base.BaseDialog
import app.storage.KeyValueStore
import app.calendar.reminder.CalendarManager
import unnamed.CalendarSyncDialogClickListener
import com.prinotec.waterpal.R
import kotlinx.android.synthetic.main.calendar_reminder_alert_layout.*

class CalendarReminderAlert(context: Context, entrance: String): BaseDialog(context) {
    interface CalendarReminderListener
    var listener: CalendarReminderListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretches the window to the screen's pixel width; the changed attributes only apply once
        // written back to the window.
        val attributes = window?.attributes
        attributes?.apply {
            width = context.resources.displayMetrics.widthPixels
        }
        window?.attributes = attributes
        setContentView(R.layout.calendar_reminder_alert_layout)
        // Both conditions must hold, and the flag reads false when it was never stored, so a
        // first-time user gets the else branch.
        if (CalendarManager.hasCalendarPermission() && KeyValueStore.getBoolean("MMKV_CALENDAR_AID_REMINDER_ENABLE", false)) {
            descTextView.text = context.getString(R.string.calendar_aid_reminder_alert_desc, context.getString(R.string.app_name))
            notOpenButton.text = context.getString(R.string.calendar_aid_reminder_alert_delete)
            openNowButton.text = context.getString(R.string.calendar_aid_reminder_alert_edit)

            notOpenButton.setOnClickListener(CalendarSyncDialogClickListener(0, this))

            openNowButton.setOnClickListener(CalendarSyncDialogClickListener(1, this))
        } else {
            notOpenButton.setOnClickListener(CalendarSyncDialogClickListener(2, this))

            openNowButton.setOnClickListener(CalendarSyncDialogClickListener(3, this))
        }
    }

}
