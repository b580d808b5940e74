/*
 * A dismiss listener that uses reflection on Dialog's private mDismissMessage field to clear the
 * object that message carries. It then unregisters itself, so the dialog no longer references it.
 */
package app.drink.switchdrink.listener

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.report.ErrorReporter

object DismissMessageClearer : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        // Only Dialog instances are accepted; any other value throws here, outside the try.
        val dialog = di as Dialog
        try {
            // Drop the object held by the dialog's pending dismiss message
            val dialogMessageField = Dialog::class.java.getDeclaredField("mDismissMessage")
            dialogMessageField.isAccessible = true
            val dialogMessage = dialogMessageField.get(dialog) as Message
            dialogMessage.obj = null
        } catch (e: Exception) {
            // A missing field, blocked access or null message ends up here, and the listener is
            // still removed below.
            ErrorReporter.report(e)
        }
        dialog.setOnDismissListener(null)
    }
}
