package com.prinotec.waterpal.request

import okhttp3.ResponseBody as j0
import retrofit2.Call as d_2
import retrofit2.http.Field as b
import retrofit2.http.GET as e_2
import retrofit2.http.POST as l
import retrofit2.http.Query as q

/**
 * Each "ByAuth" endpoint has a matching visitor endpoint with the same parameters.
 */
interface DrinkRequest {

    /**
     * Sent form-encoded, so the interceptor appends the shared parameters to the existing fields.
     */
    @retrofit2.http.FormUrlEncoded
    @l("/api/reportAddDrinkByAuth")
    fun reportAddDrink(
        @b("drinkTime") drinkTime: Long,
        @b("drinkTypeId") drinkTypeId: Int,
        @b("drinkVolume") drinkVolume: String
    ): d_2<j0>

    @retrofit2.http.FormUrlEncoded
    @l("/api/reportAddDrink")
    fun visitorReportAddDrink(
        @b("drinkTime") drinkTime: Long,
        @b("drinkTypeId") drinkTypeId: Int,
        @b("drinkVolume") drinkVolume: String
    ): d_2<j0>

    @e_2("/api/drinkHistoryListByAuth")
    fun getDrinkHistory(@q("page") page: Int): d_2<j0>

    @e_2("/api/drinkHistoryList")
    fun visitorGetDrinkHistory(@q("page") page: Int): d_2<j0>

    /**
     * There is no visitor variant; the Authorization header is added only when logged in.
     */
    @retrofit2.http.FormUrlEncoded
    @l("/api/reportPushToken")
    fun reportPushToken(
        @b("brandType") brandType: Int,
        @b("pushToken") pushToken: String
    ): d_2<j0>

}
