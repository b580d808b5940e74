/*
 * Presents a newer full-width confirmation dialog for the calendar aid reminder, built on a
 * different layout whose buttons are notOpenButton and openNowButton. Wording and button roles
 * follow RemindSettingData.calendarAidReminderEnable when onCreate runs: when on, notOpenButton
 * confirms switching off; when off, openNowButton confirms switching on. The confirming button
 * calls the OnClickedListener, and each button dismisses and logs an analytics event. Callers pass
 * an entrance string meant to be one of the two companion values.
 */
package com.prinotec.waterpal.main.me.setting

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringDef
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import com.prinotec.waterpal.data.RemindSettingData

class CalendarAidReminderTipsNewAlert(context: Context, private val entrance: String) : HBAlertDialog(context) {

    companion object {
        const val TAG = "CalendarAidReminderTipsNewAlert"
        /**
         * These two strings are the only values the Entrance annotation below accepts.
         */
        const val ENTRANCE_HOME = "ENTRANCE_HOME"
        const val ENTRANCE_ME = "ENTRANCE_ME"
    }

    private var listener: OnClickedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretch the dialog to the full screen width
        val attributes = window?.attributes
        attributes?.let {
            it.width = DisplayUtils.getScreenWidth(context)
        }
        // Written back so the new width takes effect; a null window skips this.
        window?.attributes = attributes

        setContentView(R.layout.alert_calendar_aid_reminder_tips_new)

        // Only this branch rewrites the description and labels; when the reminder is off, the
        // layout's own text is shown unchanged.
        if (RemindSettingData.calendarAidReminderEnable) {
            findViewById<AppCompatTextView>(R.id.descTextView).text = context.getString(
                R.string.close_calendar_aid_reminder_desc,
                context.getString(R.string.app_name))

            findViewById<AppCompatButton>(R.id.notOpenButton).text = context.getString(R.string.still_close)
            findViewById<AppCompatButton>(R.id.openNowButton).text = context.getString(R.string.keep_on)
            // Despite its id, this button here confirms turning the reminder off, so it notifies
            // the listener first.
            findViewById<AppCompatButton>(R.id.notOpenButton).setOnClickListener {
                listener?.onClicked()
                dismiss()

                HBAnalytics.logEvent(context, "setting", "reminder", "calendar_disable")
            }
            // Despite its id, this button keeps the reminder on, so the listener is not called.
            findViewById<AppCompatButton>(R.id.openNowButton).setOnClickListener {
                dismiss()

                HBAnalytics.logEvent(context, "setting", "reminder", "calendar_disable_close")
            }
        } else {
            findViewById<AppCompatButton>(R.id.notOpenButton).setOnClickListener {
                dismiss()
                HBAnalytics.logEvent(context, "setting", "reminder", "calendar_enable_close")
            }
            findViewById<AppCompatButton>(R.id.openNowButton).setOnClickListener {
                // Confirming the switch-on: notify the listener, then dismiss.
                listener?.onClicked()
                dismiss()
                HBAnalytics.logEvent(context, "setting", "reminder", "calendar_enable")
            }
        }
    }

    /**
     * Replaces any earlier listener; null leaves the buttons only dismissing and logging.
     */
    fun setOnCLickedListener(listener: OnClickedListener?) {
        this.listener = listener
    }

    interface OnClickedListener {
        fun onClicked()
    }

    /**
     * Lint checks that a string marked with this is ENTRANCE_HOME or ENTRANCE_ME; SOURCE retention
     * keeps it out of the compiled classes.
     */
    @StringDef(ENTRANCE_HOME, ENTRANCE_ME)
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    internal annotation class Entrance
}
