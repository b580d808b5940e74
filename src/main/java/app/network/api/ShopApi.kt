/*
 * Declares a single GET endpoint that looks up item info by itemId and returns the raw body.
 */
package app.network.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ShopApi {
    @GET("/api/shop/tbkItemInfo")
    fun getTbkItemInfo(@Query("itemId") itemId: String): Call<ResponseBody>
}
