/*
 * Sends ad view and click reports through AdReportApi without waiting for the reply. Clicks are
 * throttled; every view is sent.
 */
package ad.device.id

object AdReporter {
    private val api: AdReportApi = AdNetworkHolder.getRetrofit().create<AdReportApi>(
        AdReportApi::class.java)
    private var lastClickTime = 0L

    fun reportClick(vendorId: Int, adId: String, adVendorId: Int, adPlacementId: Int) {
        // A click is sent only if more than 1000 ms have passed since the last click that was
        // sent. With a sent click at 5000, a click at 5800 is dropped and a click at 6100 is sent.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis()
            api.reportClick(vendorId, adId, adVendorId, adPlacementId).enqueue(
                ClickReportCallback(
                    "reportAdClicked"
                )
            )
        }
    }

    fun reportView(vendorId: Int, adId: String, adVendorId: Int, adPlacementId: Int) {
        api.reportView(vendorId, adId, adVendorId, adPlacementId).enqueue(
            ViewReportCallback(
                "reportAdViewed"
            )
        )
    }
}
