/*
 * Receives the weight-record report API result and only acts when the result code is 0.
 */
package app.weight.dao

import app.network.api.ApiCallback
import app.network.api.ResultData

class WeightRecordReportCallback : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        if (resultData.code == 0) {
            StringBuilder("reportWeightRecord: ").append(resultData.message).toString()
        }
    }
}
