package com.prinotec.waterpal.request

import okhttp3.ResponseBody as j0
import retrofit2.http.Field as b
import retrofit2.http.FormUrlEncoded as d_2
import retrofit2.http.GET as e_2
import retrofit2.http.POST as l
import retrofit2.http.Query as q

/**
 * None of these paths has an auth or visitor split.
 */
interface LoginRequest {

    /**
     * A GET, so the interceptor adds the shared parameters and the sign to the query string.
     */
    @e_2("/api/message/sendV2")
    fun getVerifyCode(
        @q("phone") phone: String
    ): retrofit2.Call<j0>

    /**
     * The code_sign value is passed through unchanged alongside the phone and code.
     */
    @d_2
    @l("/api/user/login")
    fun phoneLogin(
        @b("phone") phone: String,
        @b("code") verifyCode: String,
        @b("code_sign") codeSign: String
    ): retrofit2.Call<j0>

    @d_2
    @l("/api/user/force-bound-phone")
    fun forceBindPhone(@b("phone") phone: String): retrofit2.Call<j0>

    @d_2
    @l("/api/user/force-bound-weixin")
    fun forceBindWeixin(@b("weixin_id") oldUserId: String): retrofit2.Call<j0>

    @d_2
    @l("/api/user/bound-phone")
    fun phoneBind(
        @b("phone") phone: String,
        @b("code") verifyCode: String,
        @b("code_sign") codeSign: String
    ): retrofit2.Call<j0>

    @d_2
    @l("/api/auth/weixin")
    fun weixinLogin(@b("code") code: String): retrofit2.Call<j0>

    @d_2
    @l("/api/user/bound-weixin")
    fun weixinBind(@b("code") code: String): retrofit2.Call<j0>

}
