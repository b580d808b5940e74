/*
 * Cleans up a dialog after it is dismissed: it reads Dialog's private dismiss Message by
 * reflection, clears that Message's obj reference, and then detaches itself as the dismiss
 * listener.
 */
package app.remind.alarm.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.report.ErrorReporter
import java.lang.reflect.Field

internal object DismissMessageClearListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        val dialog = di as Dialog
        if (dialog != null) {
            try {
                // Clear the object held by the dialog's dismiss message
                val field: Field = Dialog::class.java.getDeclaredField("mDismissMessage")
                field.setAccessible(true)
                val message: Any? = field.get(dialog)
                val mMessage = message as Message
                mMessage.obj = null
            } catch (e: java.lang.Exception) {
                // A missing field, or a null Message that makes the cast fail, is reported and
                // swallowed, so the listener below is still detached.
                ErrorReporter.report(e)
            }
            dialog.setOnDismissListener(null)
        }
    }
}
