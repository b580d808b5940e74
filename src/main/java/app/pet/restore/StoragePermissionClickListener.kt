/*
 * Button handler in the permission dialog that asks the activity for storage permission. Below
 * Android 6.0 (M) runtime permission requests do not exist, so it does nothing.
 */
package app.pet.restore

import android.os.Build
import android.view.View
import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity

class StoragePermissionClickListener(private val owner: DrinkSoundSettingActivity.PermissionDialog): View.OnClickListener {
    override fun onClick(p0: View?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        owner.activity.requestStoragePermission()
    }
}
