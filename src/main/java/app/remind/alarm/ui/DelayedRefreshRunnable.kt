/*
 * Loads sounds on whatever thread runs it, then posts a RefreshRunnable through uiHandler to
 * redraw the list.
 */
package app.remind.alarm.ui

import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity

class DelayedRefreshRunnable(val activity: RemindSoundSettingActivity) : Runnable {

    override fun run() {
        activity.loadSounds()
        activity.uiHandler.post(RefreshRunnable(this))
    }
}
