/*
 * ApiCallback for the add-drink report: on code 0 it builds a text line from the server message,
 * and errors use the default empty onError.
 */
package app.widget.refresh

import app.network.api.ApiCallback
import app.network.api.ResultData

class DrinkAddReportCallback : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        if (resultData.code == 0) {
            val log = StringBuilder()
            log.append("reportAddDrink: ").append(resultData.msg).toString()
        }
    }
}
