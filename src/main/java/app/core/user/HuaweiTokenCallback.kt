/*
 * On a successful report (code 0) of the Huawei push token, marks the PushListener's token as
 * reported so later tokens are skipped.
 */
package app.core.user

import app.network.api.ApiCallback
import app.network.api.ResultData

class HuaweiTokenCallback(private val pushTokenManager: PushListener) : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        if (resultData.code == 0) {
            pushTokenManager.tokenReported = true
            "reportPushToken: ${resultData.message}"
        }
    }
}
