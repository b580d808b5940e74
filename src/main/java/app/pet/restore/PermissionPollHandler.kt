/*
 * Handler on the given looper that polls for storage permission and, once it is granted, shows the
 * system sound list and relaunches the activity.
 */
package app.pet.restore

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity

class PermissionPollHandler(private val activity: DrinkSoundSettingActivity, looper: Looper): Handler(looper) {

    // 200 re-checks the permission every 2 seconds until granted, 201 stops the polling.
    override fun handleMessage(msg: Message) {
        if (msg.what == 200) {
            // Below API 23 this check is always false, so polling goes on every 2 seconds until a
            // 201 arrives.
            if (Build.VERSION.SDK_INT >= 23 && activity.hasStoragePermission()) {
                activity.showSystemSoundList()
                activity.relaunch()
            } else {
                sendEmptyMessageDelayed(200, 2000L)
            }
        }
        if (msg.what == 201) {
            // A null token clears every pending message and callback, including the queued 200.
            removeCallbacksAndMessages(null)
        }
    }
}
