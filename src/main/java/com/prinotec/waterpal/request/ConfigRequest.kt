/*
 * Declares a Retrofit GET call that returns the ad sign-in config as a raw body.
 */
package com.prinotec.waterpal.request

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface ConfigRequest {

    @GET("/api/ads/adSignInConfig")
    fun getAddDrinkAdConfig(): Call<ResponseBody>
}
