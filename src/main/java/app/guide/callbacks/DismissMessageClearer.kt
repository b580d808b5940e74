/*
 * Stateless dismiss listener kept as a single shared object, so the same instance can be attached
 * to any number of dialogs; each dialog it fires for is handled on its own and then unhooked.
 */
package app.guide.callbacks

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.report.ErrorReporter

/**
 * Clears the object of the dialog's dismiss message via reflection
 * and removes the dialog's OnDismissListener.
 **/
object DismissMessageClearer : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        val timePicker = dialog as Dialog

        if (timePicker != null) {
            try {
                // mDismissMessage is private to android.app.Dialog, so the field is looked up on
                // Dialog itself and opened with isAccessible before it is read; any exception,
                // including a missing field or a null Message failing the cast, is reported and
                // handling goes on.
                val field = Dialog::class.java.getDeclaredField("mDismissMessage")
                field.isAccessible = true

                val message: Message = field.get(timePicker) as Message
                message.obj = null
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }

            // Runs whether or not the reflection step succeeded, so this listener is detached
            // after its first call for that dialog.
            timePicker.setOnDismissListener(null)
        }
    }

}
