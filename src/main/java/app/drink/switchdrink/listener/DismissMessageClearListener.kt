/*
 * Uses reflection to null the obj of the Dialog's private mDismissMessage, then detaches itself,
 * so it acts once per dialog.
 */
package app.drink.switchdrink.listener

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.report.ErrorReporter

/**
 * Clears the object held by the dialog's dismiss message and removes the dismiss listener.
 */
object DismissMessageClearListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val innerDialog = dialog as Dialog
        try {
            val field = Dialog::class.java.getDeclaredField("mDismissMessage")
            field.setAccessible(true)

            val dismissMessage = field.get(innerDialog) as Message
            dismissMessage.obj = null
        } catch (e: java.lang.Exception) {
            // Any failure, such as a missing field or a null message failing the cast, is
            // reported, and the listener is still removed.
            ErrorReporter.report(e)
        }
        innerDialog.setOnDismissListener(null)
    }
}
