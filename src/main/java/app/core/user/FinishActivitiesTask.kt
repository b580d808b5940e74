/*
 * Runnable that calls finish on each activity listed by the owner's application.
 */
package app.core.user

class FinishActivitiesTask(private val owner: ActivityLifecycleTracker) : Runnable {
    override fun run() {
        for (activity in owner.application.activities) {
            activity.finish()
        }
    }
}
