/*
 * Receives the API result for a reported drink and acts only when the result code is zero.
 */
package app.widget.refresh

import app.network.api.ApiCallback
import app.network.api.ResultData

class BigWidgetReportCallback : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        if (resultData.code == 0) {
            StringBuilder("reportAddDrink: ").append(resultData.message).toString()
        }
    }
}
