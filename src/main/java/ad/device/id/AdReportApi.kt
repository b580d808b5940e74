package ad.device.id

import h.N
import k.a.b_2
import k.a.d_2
import k.a.l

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
                   @b_2("ad_id") adId: String, @b_2("ad_vendor_type") adVendorId: Int, @b_2("ad_placement_type") adPlacementId: Int): k.d_2<N>

    @d_2
    @l(value = "/api/ads/reportClick")
    fun reportClick(@b_2("ad_placement_id") vendorId: Int,
                    @b_2("ad_id") adId: String, @b_2("ad_vendor_type") adVendorId: Int, @b_2("ad_placement_type") adPlacementId: Int): k.d_2<N>
}
