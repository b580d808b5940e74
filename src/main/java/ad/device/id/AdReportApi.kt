/*
 * Declares two form-encoded POST endpoints, one to report an ad view and one to report an ad
 * click. Both send the same four fields.
 */
package ad.device.id

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AdReportApi {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, so the base URL's own
     * path is not put in front of it. The first argument is sent as ad_placement_id.
     */
    @FormUrlEncoded
    @POST(value = "/api/ads/reportView")
    fun reportView(@Field("ad_placement_id") vendorId: Int,
                   @Field("ad_id") adId: String, @Field("ad_vendor_type") adVendorId: Int, @Field("ad_placement_type") adPlacementId: Int): Call<ResponseBody>

    @FormUrlEncoded
    @POST(value = "/api/ads/reportClick")
    fun reportClick(@Field("ad_placement_id") vendorId: Int,
                    @Field("ad_id") adId: String, @Field("ad_vendor_type") adVendorId: Int, @Field("ad_placement_type") adPlacementId: Int): Call<ResponseBody>
}
