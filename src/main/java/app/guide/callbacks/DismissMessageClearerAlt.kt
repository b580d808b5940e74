/*
 * Shared, stateless dismiss listener: on a dialog's dismiss it empties the obj of the Dialog's
 * stored dismiss Message through reflection, then removes itself as that dialog's dismiss
 * listener.
 */
package app.guide.callbacks

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.report.ErrorReporter

object DismissMessageClearerAlt : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        val timePicker = dialog as Dialog

        if (timePicker != null) {
            try {
                // The private field is read from the Dialog class and made accessible first; every
                // failure along the way is sent to ErrorReporter rather than thrown.
                val field = Dialog::class.java.getDeclaredField("mDismissMessage")
                field.isAccessible = true

                val message: Message = field.get(timePicker) as Message
                message.obj = null
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }

            // Reached even after a reported failure, so the listener is always removed.
            timePicker.setOnDismissListener(null)
        }
    }

}
