/*
 * Declares three form POST endpoints: binding a Weixin account by code, forcing a bind by
 * weixin_id, and authenticating with a Weixin code. Each returns the raw body.
 */
package app.network.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WeixinApi {
    @POST("/api/user/bound-weixin")
    @FormUrlEncoded
    fun bindWeixin(@Field("code") code: String): Call<ResponseBody>

    @POST("/api/user/force-bound-weixin")
    @FormUrlEncoded
    fun forceBindWeixin(@Field("weixin_id") weixinId: String): Call<ResponseBody>

    @POST("/api/auth/weixin")
    @FormUrlEncoded
    fun authWeixin(@Field("code") code: String): Call<ResponseBody>
}
