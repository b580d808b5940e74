/*
 * Declares Retrofit endpoints for reporting a push token, reporting a drink and paging the drink
 * history. Each returns the raw body for ApiCallback to parse. The history and add-drink calls
 * come in plain and ByAuth pairs with identical parameters, and DrinkApiClient chooses between
 * them by login state.
 */
package app.network.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DrinkApi {

    @POST("/api/reportPushToken")
    @FormUrlEncoded
    fun reportPushToken(@Field("brandType") brandType: Int, @Field("pushToken") pushToken: String): Call<ResponseBody>

    /**
     * drinkVolume is sent as a string form field, while drinkTime goes as a Long and drinkTypeId
     * as an Int.
     */
    @POST("/api/reportAddDrink")
    @FormUrlEncoded
    fun reportAddDrink(@Field("drinkTime") drinkTime: Long, @Field("drinkTypeId") drinkType: Int, @Field("drinkVolume") drinkVolume: String): Call<ResponseBody>

    /**
     * 获取饮水历史记录列表
     * @param page 页码
     */
    @GET("/api/drinkHistoryList")
    fun getDrinkHistory(@Query("page") page: Int): Call<ResponseBody>

    @GET("/api/drinkHistoryListByAuth")
    fun getDrinkHistoryByAuth(@Query("page") page: Int): Call<ResponseBody>

    @POST("/api/reportAddDrinkByAuth")
    @FormUrlEncoded
    fun reportAddDrinkByAuth(@Field("drinkTime") drinkTime: Long, @Field("drinkTypeId") drinkType: Int, @Field("drinkVolume") drinkVolume: String): Call<ResponseBody>
}
