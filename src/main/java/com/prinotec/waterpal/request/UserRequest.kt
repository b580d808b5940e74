/*
 * Declares the profile, membership, payment, upgrade, feedback and account-removal endpoints as
 * raw-body Retrofit calls. The profile and member-list calls come in pairs: a ByAuth path for
 * signed-in users and a plain path for visitors. UserRequestHelper chooses between them on each
 * call.
 */
package com.prinotec.waterpal.request

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserRequest {

    @GET("/api/user/userMeta")
    fun visitorGetUserMeta(): Call<ResponseBody>

    @GET("/api/user/userMetaByAuth")
    fun getUserMeta(): Call<ResponseBody>

    /**
     * Both setUserMeta variants send the same eight form fields in the same order.
     * UserRequestHelper passes identical arguments to whichever variant it picks.
     */
    @FormUrlEncoded
    @POST("/api/user/setUserMeta")
    fun visitorSetUserMeta(
        @Field("gender") gender: Int,
        @Field("height") height: Float,
        @Field("weight") weight: Float,
        @Field("weightTarget") weightTarget: Float,
        @Field("drinkTarget") drinkTarget: Float,
        @Field("exerciseLevel") exerciseLevel: Int,
        @Field("wakeUpTime") wakeUpTime: Int,
        @Field("sleepTime") sleepTime: Int
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/user/setUserMetaByAuth")
    fun setUserMeta(
        @Field("gender") gender: Int,
        @Field("height") height: Float,
        @Field("weight") weight: Float,
        @Field("weightTarget") weightTarget: Float,
        @Field("drinkTarget") drinkTarget: Float,
        @Field("exerciseLevel") exerciseLevel: Int,
        @Field("wakeUpTime") wakeUpTime: Int,
        @Field("sleepTime") sleepTime: Int
    ): Call<ResponseBody>

    @GET("/api/buyMemberInfoList")
    fun visitorGetBuyMemberInfoList(): Call<ResponseBody>

    @GET("/api/buyMemberInfoListByAuth")
    fun getBuyMemberInfoList(): Call<ResponseBody>

    /**
     * Has no visitor variant, like buyMember, getNewVersionInfo, feedback and unregister.
     */
    @GET("/api/cash/member")
    fun getRemoveAdsFee(): Call<ResponseBody>

    /**
     * POST with no fields of its own, so the interceptor's form branch sends only the common,
     * signing and device fields. unregister below works the same way.
     */
    @POST("/api/alipay")
    fun alipay(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/user/pay")
    fun buyMember(
        @Field("memberType") memberType: Int,
        @Field("payChannelNo") payChannelNo: Int
    ): Call<ResponseBody>


    @GET("/api/upgrade")
    fun getNewVersionInfo(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/feedback/create")
    fun feedback(@Field("content") feedback: String): Call<ResponseBody>

    @POST("/api/user/destroy")
    fun unregister(): Call<ResponseBody>
}
