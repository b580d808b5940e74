/*
 * On each user-present dispatch, shows the newest registered content if it was registered as
 * visible or within the last 60 s. It then empties the list either way, so each registration is
 * shown at most once. Example: a non-visible entry unlocked 90 s later fails the 60000 ms check
 * and is discarded unshown.
 */
package app.remind.presence

import app.remind.DrinkRemindUserPresentContent

/**
 * 用户解锁后展示最近登记的动态内容
 */
class PresentPlacementCallback(private val placement: DynamicContentManager) : UserPresentMonitor.ScreenStateListener {

    override fun onUserPresent() {
        synchronized(placement.lock) {
            if (placement.contents.isNotEmpty()) {
                placement.contents[0].run {
                    if (content != null
                            && (visible || System.currentTimeMillis() - timestamp <= 60000L)) {
                        (content!! as DrinkRemindUserPresentContent).show()
                        placement.contents.clear()
                    } else {
                        placement.contents.clear()
                    }
                }
            }
        }
    }

    override fun onScreenOff() {

    }
}
