/*
 * Dismiss callback, usable wherever a (DialogInterface) -> Unit is expected, that finishes the
 * given activity whenever the dialog closes.
 */
package app.permission.dialog

import android.content.DialogInterface
import com.prinotec.waterpal.permission.unmonitored.RequireUnmonitoredPermissionActivity

class DismissFinishListener(val activity: RequireUnmonitoredPermissionActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        activity.finish()
    }
}
