package ad.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Asks for the ad config again each time the app comes to the foreground (its first activity
 * starts).
 */
class LifecycleHook(val application: Application) : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0

    override fun onActivityStarted(activity: Activity) {
        // Only the start that lifts the count from 0 asks for the config; starts of further
        // activities do not.
        if (startedActivities == 0) AdHelper.requestConfig(application)
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        // The count reaches 0 when the last started activity stops, which means the app has gone
        // to the background.
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
