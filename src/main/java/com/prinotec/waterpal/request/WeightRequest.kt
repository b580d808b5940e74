/*
 * Declares the weight-record HTTP calls as a Retrofit interface. Each operation has an
 * authenticated-path variant and a visitor-path variant with the same parameters, and every call
 * returns the raw response body.
 */
package com.prinotec.waterpal.request

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WeightRequest {

    @GET("/api/weight/recordListByAuth")
    fun getWeightHistory(@Query("page")page:Int): Call<ResponseBody>

    @GET("/api/weight/recordList")
    fun visitorGetWeightHistory(@Query("page")page:Int): Call<ResponseBody>

    /**
     * Sent as a form-encoded POST with the fields recordTime and weight.
     */
    @POST("/api/weight/recordByAuth")
    @FormUrlEncoded
    fun reportWeightRecord(@Field("recordTime")recordTime:Long, @Field("weight")weight:Float): Call<ResponseBody>

    @POST("/api/weight/record")
    @FormUrlEncoded
    fun visitorReportWeightRecord(@Field("recordTime")recordTime:Long, @Field("weight")weight:Float): Call<ResponseBody>
}
