/*
 * Counts started activities and keeps the application's activity list in step with activity
 * creation and destruction. The first start after a zero count calls
 * KeepAliveController.refreshNotificationService(). When the last started activity stops, a
 * FinishActivitiesTask is posted after a delay, and any later start cancels it.
 */
package app.core.user

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import app.keepalive.KeepAliveController
import com.prinotec.waterpal.WaterApplication

class ActivityLifecycleTracker(application: WaterApplication) : Application.ActivityLifecycleCallbacks {
    val application = application

    override fun onActivityStarted(activity: Activity) {
        // A null token removes every pending callback on this handler, including a
        // FinishActivitiesTask posted by onActivityStopped.
        handler.removeCallbacksAndMessages(null)

        if (activityCount == 0) {
            KeepAliveController.refreshNotificationService()
        }

        activityCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        application.getActivities().add(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--

        if (activityCount == 0) {
            // 5 * 60 * 1000L is 300000 ms, or five minutes.
            handler.postDelayed(FinishActivitiesTask(this), 5 * 60 * 1000L)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        application.getActivities().remove(activity)
    }

    private val handler = Handler()
    private var activityCount = 0
}
