/*
 * Singleton dismiss listener that reaches into Dialog's private dismiss Message through
 * reflection, sets its obj to null, and then unregisters itself from the dismissed dialog.
 */
package app.guide.callbacks

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.report.ErrorReporter

object DismissMessageClearerNew : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        val timePicker = dialog as Dialog

        if (timePicker != null) {
            try {
                // Reflection on Dialog's own declared field needs isAccessible set before get; a
                // failure at any step only reaches ErrorReporter.
                val field = Dialog::class.java.getDeclaredField("mDismissMessage")
                field.isAccessible = true

                val message: Message = field.get(timePicker) as Message
                message.obj = null
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }

            // Not inside the try block, so the dialog drops this listener even when the reflection
            // step failed.
            timePicker.setOnDismissListener(null)
        }
    }
}
