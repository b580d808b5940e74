/*
 * Second half of DelayedRefreshRunnable, posted through uiHandler: redraws the device sound list,
 * then re-syncs the selected sound.
 */
package app.remind.alarm.ui

class RefreshRunnable(private val task: DelayedRefreshRunnable) : Runnable {
    override fun run() {
        task.activity.deviceSoundList?.adapter?.notifyDataSetChanged()
        task.activity.syncSelectedSound()
    }
}
