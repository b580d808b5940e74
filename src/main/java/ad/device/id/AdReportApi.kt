package ad.device.id

import okhttp3.ResponseBody as N
import retrofit2.http.Field as b_2
import retrofit2.http.FormUrlEncoded as d_2
import retrofit2.http.POST as l

/**
 * Form-posted report endpoints; the paths are resolved against the base URL in AdNetworkHolder.
 */
interface AdReportApi {

    /**
     * The parameter names differ from the form field names; the annotations decide what is sent.
     */
    @d_2
    @l(value = "/api/ads/reportView")
    fun reportView(@b_2("ad_placement_id") vendorId: Int,
                   @b_2("ad_id") adId: String, @b_2("ad_vendor_type") adVendorId: Int, @b_2("ad_placement_type") adPlacementId: Int): retrofit2.Call<N>

    @d_2
    @l(value = "/api/ads/reportClick")
    fun reportClick(@b_2("ad_placement_id") vendorId: Int,
                    @b_2("ad_id") adId: String, @b_2("ad_vendor_type") adVendorId: Int, @b_2("ad_placement_type") adPlacementId: Int): retrofit2.Call<N>
}
