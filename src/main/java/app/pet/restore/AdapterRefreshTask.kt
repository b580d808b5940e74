/*
 * Runs after the system sounds load: redraws the system sound list, then reselects the current
 * sound.
 */
package app.pet.restore

import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity

class AdapterRefreshTask(private val owner: SoundSettingRefreshTask): Runnable {
    override fun run() {
        owner.activity.systemSoundList?.adapter?.notifyDataSetChanged()
        owner.activity.selectCurrentSound()
    }
}
