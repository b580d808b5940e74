/*
 * Declares the two form-encoded POST calls that report an ad view and an ad click, each carrying
 * the placement id, vendor ad id, vendor type and placement type.
 */
package com.prinotec.cnadunion.utils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ReportRequest {

    /**
     * The leading slash makes the path resolve from the host root, not under the base URL's path.
     */
    @FormUrlEncoded
    @POST("/api/ads/reportView")
    fun reportAdViewed(
        @Field("ad_placement_id") adPlacementId: Int,
        @Field("ad_id") adId: String,
        @Field("ad_vendor_type") adVendorType: Int,
        @Field("ad_placement_type") adPlacementType: Int,
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/ads/reportClick")
    fun reportAdClicked(
        @Field("ad_placement_id") adPlacementId: Int,
        @Field("ad_id") adId: String,
        @Field("ad_vendor_type") adVendorType: Int,
        @Field("ad_placement_type") adPlacementType: Int,
    ): Call<ResponseBody>
}
