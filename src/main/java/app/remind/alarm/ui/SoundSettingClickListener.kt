/*
 * Asks for storage permission when the permission dialog's button is tapped; below Android M there
 * is no runtime permission, so the tap does nothing.
 */
package app.remind.alarm.ui

import android.os.Build
import android.view.View
import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity

class SoundSettingClickListener(private val host: RemindSoundSettingActivity.PermissionDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        host.outer.requestStoragePermission()
    }
}
