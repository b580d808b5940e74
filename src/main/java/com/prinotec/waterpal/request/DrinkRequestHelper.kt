/*
 * Routes drink calls to the right endpoint. The Retrofit service is created once, when the object
 * is first used. At call time, each method checks UserInfoManager.isLogin() to choose the ByAuth
 * or visitor path, then enqueues the caller's BaseCallback.
 */
package com.prinotec.waterpal.request

import com.prinotec.waterpal.UserInfoManager

object DrinkRequestHelper {
    private val request: DrinkRequest

    init {
        // Makes RequestManager build and cache the shared Retrofit if no earlier call has done so.
        request = RequestManager.getRetrofit().create(DrinkRequest::class.java)
    }

    fun reportAddDrink(drinkTime: Long, drinkTypeId: Int, drinkVolume: String, callback: BaseCallback) {
        if (UserInfoManager.isLogin()) {
            request.reportAddDrink(drinkTime, drinkTypeId, drinkVolume).enqueue(callback)
        } else {
            request.visitorReportAddDrink(drinkTime, drinkTypeId, drinkVolume).enqueue(callback)
        }
    }

    fun getDrinkHistory(page: Int, callback: BaseCallback) {
        if (UserInfoManager.isLogin()) {
            request.getDrinkHistory(page).enqueue(callback)
        } else {
            request.visitorGetDrinkHistory(page).enqueue(callback)
        }
    }

    /**
     * Goes out on one path whether or not the user is signed in.
     */
    fun reportPushToken(brandType: Int, pushToken: String, callback: BaseCallback) {
        request.reportPushToken(brandType, pushToken).enqueue(callback)
    }
}
