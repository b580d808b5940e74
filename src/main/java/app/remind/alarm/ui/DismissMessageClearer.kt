package app.remind.alarm.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.report.ErrorReporter

// Clears the object held by the dialog's dismiss message through reflection, then removes this listener.
object DismissMessageClearer : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val target = dialog as Dialog
        try {
            val dismissMessage = Dialog::class.java.getDeclaredField("mDismissMessage")
            dismissMessage.isAccessible = true
            val mDismissMessage = dismissMessage.get(target) as Message
            mDismissMessage.obj = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        target.setOnDismissListener(null)
    }
}
