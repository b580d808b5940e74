package com.prinotec.waterpal.request

import h.j0
import k.d_2
import k.i0.b
import k.i0.e_2
import k.i0.l
import k.i0.q

/**
 * Each "ByAuth" endpoint has a matching visitor endpoint with the same parameters.
 */
interface DrinkRequest {

    /**
     * Sent form-encoded, so the interceptor appends the shared parameters to the existing fields.
     */
    @k.i0.d_2
    @l("/api/reportAddDrinkByAuth")
    fun reportAddDrink(
        @b("drinkTime") drinkTime: Long,
        @b("drinkTypeId") drinkTypeId: Int,
        @b("drinkVolume") drinkVolume: String
    ): d_2<j0>

    @k.i0.d_2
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
    @k.i0.d_2
    @l("/api/reportPushToken")
    fun reportPushToken(
        @b("brandType") brandType: Int,
        @b("pushToken") pushToken: String
    ): d_2<j0>

}
