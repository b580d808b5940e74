package app.remind.alarm.ui

import android.content.DialogInterface

/** The reminder time picker needs nothing on dismiss: a picked time is saved by its time-set listener. */
object TimePickerDismissListener : DialogInterface.OnDismissListener {
    /**
     * Does nothing: a cancelled picker leaves the alarm list unchanged.
     */
    override fun onDismiss(dialog: DialogInterface?) {
    }
}
