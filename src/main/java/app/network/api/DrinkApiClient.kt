/*
 * Singleton that builds one DrinkApi proxy from the shared Retrofit instance and enqueues its
 * calls asynchronously. It routes to the ByAuth endpoints whenever UserInfoManager reports a
 * logged-in user. Results arrive on the caller's ApiCallback.
 */
package app.network.api

import com.prinotec.waterpal.UserInfoManager

object DrinkApiClient {
    @JvmField
    val api = NotificationChannelProvider.retrofit().create(DrinkApi::class.java)

    @JvmStatic
    fun reportPushToken(brandType: Int, pushToken: String, callback: ApiCallback) {
        api.reportPushToken(brandType, pushToken).enqueue(callback)
    }

    @JvmStatic
    fun getDrinkHistory(page: Int, callback: ApiCallback) {
        // Login state is checked on every call, so logging in between two calls switches the
        // endpoint for the second.
        if (UserInfoManager.isLoggedIn()) {
            api.getDrinkHistoryByAuth(page).enqueue(callback)
        } else {
            api.getDrinkHistory(page).enqueue(callback)
        }
    }

    @JvmStatic
    fun reportAddDrink(drinkTime: Long, drinkType: Int, drinkVolume: String, callback: ApiCallback) {
        if (UserInfoManager.isLoggedIn()) {
            api.reportAddDrinkByAuth(drinkTime, drinkType, drinkVolume).enqueue(callback)
        } else {
            api.reportAddDrink(drinkTime, drinkType, drinkVolume).enqueue(callback)
        }
    }
}
