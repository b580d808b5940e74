/*
 * Handles the reply to an add-drink report; only result code 0 counts as success.
 */
package app.main.home

import app.network.api.ApiCallback
import app.network.api.ResultData

class AddDrinkReportCallback : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        if (resultData.code == 0) {
            val message = "reportAddDrink: ${resultData.message}"
        }
    }
}
