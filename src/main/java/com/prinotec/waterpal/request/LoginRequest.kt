/*
 * Describes the sign-in and account-binding endpoints. Callers create the service from
 * RequestManager's Retrofit and enqueue the calls themselves. Each call passes through the
 * interceptor that adds the common, signing and device fields.
 */
package com.prinotec.waterpal.request

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginRequest {

    @GET("/api/message/sendV2")
    fun getVerifyCode(
        @Query("phone") phone: String
    ): Call<ResponseBody>

    /**
     * The verify code goes out as the "code" field together with code_sign. phoneBind sends the
     * same three fields to the binding path.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    fun phoneLogin(
        @Field("phone") phone: String,
        @Field("code") verifyCode: String,
        @Field("code_sign") codeSign: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/user/force-bound-phone")
    fun forceBindPhone(@Field("phone") phone: String): Call<ResponseBody>

    /**
     * The parameter is named oldUserId but is sent as the weixin_id field.
     */
    @FormUrlEncoded
    @POST("/api/user/force-bound-weixin")
    fun forceBindWeixin(@Field("weixin_id") oldUserId: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/user/bound-phone")
    fun phoneBind(
        @Field("phone") phone: String,
        @Field("code") verifyCode: String,
        @Field("code_sign") codeSign: String
    ): Call<ResponseBody>

    /**
     * Sends its argument under the "code" field. weixinBind uses the same field name for binding.
     */
    @FormUrlEncoded
    @POST("/api/auth/weixin")
    fun weixinLogin(@Field("code") code: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/user/bound-weixin")
    fun weixinBind(@Field("code") code: String): Call<ResponseBody>

}
