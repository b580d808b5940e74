/*
 * Runs the permission poll on the given looper: once storage access is granted, the activity
 * restarts and shows its device sound list, and no further check is queued.
 */
package app.remind.alarm.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity

class SoundSettingHandler(private val activity: RemindSoundSettingActivity, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // 200 polls every two seconds until the permission is granted, 201 stops polling
        if (msg.what == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.hasStoragePermission()){
                activity.restartActivity()
                activity.showDeviceSoundList()
            } else {
                // Below M the check is never true, so polling continues until 201 arrives.
                sendEmptyMessageDelayed(200, 2000)
            }
        }

        if (msg.what == 201) {
            // A null token removes every pending message and callback on this handler, not only
            // 200.
            removeCallbacksAndMessages(null)
        }
    }
}
