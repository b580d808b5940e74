/*
 * Runs the ad config fetch asynchronously, creating the Retrofit service once, when this object is
 * first used.
 */
package com.prinotec.waterpal.request

import okhttp3.ResponseBody
import retrofit2.Callback

object ConfigRequestHelper {
    private val request = RequestManager.getRetrofit().create(ConfigRequest::class.java)

    fun getAddDrinkAdConfig(callback: Callback<ResponseBody>) {
        // enqueue returns at once; the callback later gets the raw body or the failure.
        request.getAddDrinkAdConfig().enqueue(callback)
    }
}
