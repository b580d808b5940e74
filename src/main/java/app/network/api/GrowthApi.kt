/*
 * Declares Retrofit endpoints for reading growth data and claiming week and task scores. Each
 * comes as a plain and a ByAuth variant with identical parameters, and every call returns the raw
 * body for ApiCallback to parse.
 */
package app.network.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface GrowthApi {
    @GET("/api/growth")
    fun getGrowth(): Call<ResponseBody>

    @POST("/api/fetchWeekScore")
    @FormUrlEncoded
    fun fetchWeekScore(@Field("week") week: Int): Call<ResponseBody>

    @POST("/api/fetchTaskScore")
    @FormUrlEncoded
    fun fetchTaskScore(@Field("taskId") taskId: Int, @Field("taskType") taskType: Int): Call<ResponseBody>

    @GET("/api/growthByAuth")
    fun getGrowthByAuth(): Call<ResponseBody>

    @POST("/api/fetchWeekScoreByAuth")
    @FormUrlEncoded
    fun fetchWeekScoreByAuth(@Field("week") week: Int): Call<ResponseBody>

    @POST("/api/fetchTaskScoreByAuth")
    @FormUrlEncoded
    fun fetchTaskScoreByAuth(@Field("taskId") taskId: Int, @Field("taskType") taskType: Int): Call<ResponseBody>
}
