/*
 * Loads the system sounds, then posts AdapterRefreshTask to the window's view so the list redraws
 * on the UI thread.
 */
package app.pet.restore

import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity

class SoundSettingRefreshTask(val activity: DrinkSoundSettingActivity): Runnable {
    override fun run() {
        activity.loadSystemSounds()
        activity.window.decorView.post(AdapterRefreshTask(this))
    }
}
