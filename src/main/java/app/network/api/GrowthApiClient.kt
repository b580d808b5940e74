package app.network.api

import com.prinotec.waterpal.UserInfoManager

/**
 * Singleton that creates one GrowthApi proxy and enqueues growth and score calls asynchronously.
 * On each call it chooses the ByAuth endpoint when UserInfoManager reports a logged-in user and
 * the plain one otherwise, and results go to the given ApiCallback.
 */
object GrowthApiClient {
    @JvmField
    val api = NotificationChannelProvider.retrofit().create(GrowthApi::class.java)

    @JvmStatic
    fun getGrowth(callback: ApiCallback) {
        if (UserInfoManager.isLoggedIn()) {
            api.getGrowthByAuth().enqueue(callback)
        } else {
            api.getGrowth().enqueue(callback)
        }
    }

    @JvmStatic
    fun fetchWeekScore(week: Int, callback: ApiCallback) {
        if (UserInfoManager.isLoggedIn()) {
            api.fetchWeekScoreByAuth(week).enqueue(callback)
        } else {
            api.fetchWeekScore(week).enqueue(callback)
        }
    }

    /**
     * taskId and taskType are passed through unchanged to whichever endpoint the login check
     * selects.
     */
    @JvmStatic
    fun fetchTaskScore(taskId: Int, taskType: Int, callback: ApiCallback) {
        if (UserInfoManager.isLoggedIn()) {
            api.fetchTaskScoreByAuth(taskId, taskType).enqueue(callback)
        } else {
            api.fetchTaskScore(taskId, taskType).enqueue(callback)
        }
    }
}
