/*
 * Sends view and click reports for shown ads through ReportRequest without waiting for the reply,
 * and throttles click reports with one shared timestamp.
 */
package com.prinotec.cnadunion.utils

object ReportRequestHelper {

    private val request = RequestManager.getRetrofit().create(ReportRequest::class.java)

    /**
     * This timestamp is shared by all placements, and its start value of 0 lets the first click
     * through. For example, with reports at 5000 ms and 6000 ms, 1000 is not greater than 1000, so
     * the second report is dropped.
     */
    private var lastReportClickTime = 0L

    fun reportAdViewed(adPlacementId: Int, adId: String, adVendorType: Int, adPlacementType: Int) {
        request.reportAdViewed(adPlacementId, adId, adVendorType, adPlacementType).enqueue(object : CustomCallback("reportAdViewed") {
            override fun onResponseSucceed(data: Any) {
            }
        })
    }

    fun reportAdClicked(adPlacementId: Int, adId: String, adVendorType: Int, adPlacementType: Int) {
        // Clicks reported less than a second apart are dropped
        if (System.currentTimeMillis() - lastReportClickTime > 1000) {
            lastReportClickTime = System.currentTimeMillis()
            request.reportAdClicked(adPlacementId, adId, adVendorType, adPlacementType).enqueue(object : CustomCallback("reportAdClicked") {
                override fun onResponseSucceed(data: Any) {
                }
            })
        }
    }
}
