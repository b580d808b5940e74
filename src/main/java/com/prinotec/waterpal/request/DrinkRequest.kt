/*
 * Declares the drink endpoints as Retrofit calls that return the raw body. The report call and the
 * history call each exist twice: a ByAuth path for signed-in users and a plain path for visitors.
 * DrinkRequestHelper picks between the two.
 */
package com.prinotec.waterpal.request

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DrinkRequest {

    /**
     * Form-encoded, so RequestManager's interceptor appends the common and signing fields to this
     * FormBody. drinkVolume is sent as text.
     */
    @FormUrlEncoded
    @POST("/api/reportAddDrinkByAuth")
    fun reportAddDrink(
        @Field("drinkTime") drinkTime: Long,
        @Field("drinkTypeId") drinkTypeId: Int,
        @Field("drinkVolume") drinkVolume: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/reportAddDrink")
    fun visitorReportAddDrink(
        @Field("drinkTime") drinkTime: Long,
        @Field("drinkTypeId") drinkTypeId: Int,
        @Field("drinkVolume") drinkVolume: String
    ): Call<ResponseBody>

    /**
     * A GET, so the interceptor adds the common parameters to the query string next to page.
     */
    @GET("/api/drinkHistoryListByAuth")
    fun getDrinkHistory(@Query("page") page: Int): Call<ResponseBody>

    @GET("/api/drinkHistoryList")
    fun visitorGetDrinkHistory(@Query("page") page: Int): Call<ResponseBody>

    /**
     * Has no visitor variant.
     */
    @FormUrlEncoded
    @POST("/api/reportPushToken")
    fun reportPushToken(
        @Field("brandType") brandType: Int,
        @Field("pushToken") pushToken: String
    ): Call<ResponseBody>

}
