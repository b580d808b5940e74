package com.prinotec.waterpal.request

import okhttp3.ResponseBody as j0
import retrofit2.Call as d_2
import retrofit2.http.Field as b
import retrofit2.http.GET as e_2
import retrofit2.http.POST as l

/**
 * Each visitor endpoint pairs with a ByAuth endpoint that takes identical parameters.
 */
interface UserRequest {

    @e_2("/api/user/userMeta")
    fun visitorGetUserMeta(): d_2<j0>

    @e_2("/api/user/userMetaByAuth")
    fun getUserMeta(): d_2<j0>

    /**
     * Floats are sent as text in the form body; the server defines the units and ranges.
     */
    @retrofit2.http.FormUrlEncoded
    @l("/api/user/setUserMeta")
    fun visitorSetUserMeta(
        @b("gender") gender: Int,
        @b("height") height: Float,
        @b("weight") weight: Float,
        @b("weightTarget") weightTarget: Float,
        @b("drinkTarget") drinkTarget: Float,
        @b("exerciseLevel") exerciseLevel: Int,
        @b("wakeUpTime") wakeUpTime: Int,
        @b("sleepTime") sleepTime: Int
    ): d_2<j0>

    @retrofit2.http.FormUrlEncoded
    @l("/api/user/setUserMetaByAuth")
    fun setUserMeta(
        @b("gender") gender: Int,
        @b("height") height: Float,
        @b("weight") weight: Float,
        @b("weightTarget") weightTarget: Float,
        @b("drinkTarget") drinkTarget: Float,
        @b("exerciseLevel") exerciseLevel: Int,
        @b("wakeUpTime") wakeUpTime: Int,
        @b("sleepTime") sleepTime: Int
    ): d_2<j0>

    @e_2("/api/buyMemberInfoList")
    fun visitorGetBuyMemberInfoList(): d_2<j0>

    @e_2("/api/buyMemberInfoListByAuth")
    fun getBuyMemberInfoList(): d_2<j0>

    @e_2("/api/cash/member")
    fun getRemoveAdsFee(): d_2<j0>

    /**
     * Has no form encoding, so the interceptor builds the body from the shared parameters alone.
     */
    @l("/api/alipay")
    fun alipay(): d_2<j0>

    @retrofit2.http.FormUrlEncoded
    @l("/api/user/pay")
    fun buyMember(
        @b("memberType") memberType: Int,
        @b("payChannelNo") payChannelNo: Int
    ): d_2<j0>


    @e_2("/api/upgrade")
    fun getNewVersionInfo(): d_2<j0>

    @retrofit2.http.FormUrlEncoded
    @l("/api/feedback/create")
    fun feedback(@b("content") feedback: String): d_2<j0>

    /**
     * Has no form encoding and no visitor variant; without login it carries no Authorization
     * header.
     */
    @l("/api/user/destroy")
    fun unregister(): d_2<j0>
}
