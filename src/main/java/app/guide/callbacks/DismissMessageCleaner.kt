/*
 * Dialog dismiss listener that uses reflection on the platform Dialog to null out the obj of its
 * stored dismiss Message, then unregisters itself.
 */
package app.guide.callbacks

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.report.ErrorReporter

object DismissMessageCleaner : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        val dialog: Dialog? = di as Dialog
        if (dialog != null) {
            try {
                // Clear the pending dismiss message so it no longer holds a reference
                val field = Dialog::class.java.getDeclaredField("mDismissMessage")
                field.isAccessible = true
                val message: Message = field.get(dialog) as Message
                message.obj = null
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }

            // This runs after the reflection step whether or not that step succeeded.
            dialog.setOnDismissListener(null)
        }
    }
}
