/*
 * Used as a dialog callback: destroys the dialog's ad, if one loaded, then finishes the activity
 * hosting the dialog.
 */
package app.remind.alarm.ui

import android.content.DialogInterface
import com.prinotec.waterpal.module.remind.ui.ExternalUnlockRemindActivity

class UnlockDialogClickAction(private val host: ExternalUnlockRemindActivity.UnlockRemindDialog) : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        host.expressAd?.destroy()
        host.outer.finish()
    }
}
