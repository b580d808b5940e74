/*
 * Shows a full-width dialog that asks the user to confirm changing the calendar aid reminder, with
 * wording and button roles chosen from RemindSettingData.calendarAidReminderEnable as it stands
 * when onCreate runs. When the reminder is on, the left button confirms switching it off; when it
 * is off, the right button confirms switching it on. Only the confirming button calls the
 * registered OnClickedListener, while each button dismisses and logs an analytics event. The
 * dialog never changes the setting itself, so the caller's listener has to.
 */
package com.prinotec.waterpal.main.me.setting

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import com.prinotec.waterpal.data.RemindSettingData

@Deprecated("")
class CalendarAidReminderTipsAlert(context: Context) : HBAlertDialog(context) {

    companion object {
        const val TAG = "CalendarAidReminderTipsAlert"
    }

    /**
     * Read at tap time, not when the handlers are attached, so it may be set before or after
     * showing; null leaves the buttons only dismissing and logging.
     */
    private var listener: OnClickedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretch the dialog to the full screen width
        val attributes = window?.attributes
        attributes?.let {
            it.width = DisplayUtils.getScreenWidth(context)
        }
        // Written back so the new width takes effect; with no window both steps are skipped.
        window?.attributes = attributes

        setContentView(R.layout.alert_calendar_aid_reminder_tips)

        // Sampled once; if the setting changes while the dialog is open, the labels and button
        // roles stay as built here.
        if (RemindSettingData.calendarAidReminderEnable) {
            findViewById<AppCompatImageView>(R.id.waterbabyImageView).setImageResource(R.drawable.waterbaby_cry)
            findViewById<AppCompatTextView>(R.id.descTextView).text = context.getString(
                R.string.close_calendar_aid_reminder_desc,
                context.getString(R.string.app_name))

            // Labels are replaced only in this branch; the other branch shows the layout's
            // defaults.
            findViewById<AppCompatButton>(R.id.leftButton).text = context.getString(R.string.still_close)
            findViewById<AppCompatButton>(R.id.rightButton).text = context.getString(R.string.keep_on)
            findViewById<AppCompatButton>(R.id.leftButton).setOnClickListener {
                listener?.onClicked()
                dismiss()

                HBAnalytics.logEvent(context, "setting", "reminder", "calendar_disable")
            }
            // Keeping the reminder on changes nothing, so the listener is not called.
            findViewById<AppCompatButton>(R.id.rightButton).setOnClickListener {
                dismiss()

                HBAnalytics.logEvent(context, "setting", "reminder", "calendar_disable_close")
            }
        } else {
            // The app name is passed as both format arguments.
            findViewById<AppCompatTextView>(R.id.descTextView).text = context.getString(
                R.string.open_calendar_aid_reminder_desc,
                context.getString(R.string.app_name),
                context.getString(R.string.app_name))
            findViewById<AppCompatButton>(R.id.leftButton).setOnClickListener {
                dismiss()
                HBAnalytics.logEvent(context, "setting", "reminder", "calendar_enable_close")
            }
            // Confirming the switch-on notifies the listener before dismissing.
            findViewById<AppCompatButton>(R.id.rightButton).setOnClickListener {
                listener?.onClicked()
                dismiss()
                HBAnalytics.logEvent(context, "setting", "reminder", "calendar_enable")
            }
        }
    }

    /**
     * Replaces any earlier listener; null removes it.
     */
    fun setOnCLickedListener(listener: OnClickedListener?) {
        this.listener = listener
    }

    /**
     * Carries no argument saying which way the user chose; the receiver learns that from the
     * reminder state.
     */
    interface OnClickedListener {
        fun onClicked()
    }
}
