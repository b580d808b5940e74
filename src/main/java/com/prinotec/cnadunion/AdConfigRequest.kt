/*
 * Retrofit GET to the ad config endpoint; it returns the raw response body unparsed, so the caller
 * must parse it.
 */
package com.prinotec.cnadunion

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface AdConfigRequest {
    @GET("/api/ads/config/v1")
    fun getAdConfig(
    ): Call<ResponseBody>
}
