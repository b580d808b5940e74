/*
 * Handles the answer to a pay-order request. When the result code is zero, the data holds pay
 * parameters: Gson maps them to PayData, and they are passed to WxApiHelper.payWithWeChat. A
 * non-zero code or a failed request shows the failure toast and logs a failed-request event.
 */
package app.removead.pay

import android.widget.Toast
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.umeng.analytics.MobclickAgent
import com.google.gson.Gson
import wechat.auth.WxApiHelper
import com.prinotec.waterpal.module.removead.PayData

class IapPayCallback(private val activity: RemoveAdsActivity) : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        // an error answer (login needed, no such plan) carries no pay parameters
        if (resultData.code != 0) return onError()
        // The data is turned back into a JSON string before parsing, so PayData's field names must
        // match the keys in that object.
        val payData = Gson().fromJson(
            resultData.data.toString(),
            PayData::class.java
        )
        WxApiHelper.payWithWeChat(activity, payData)
        MobclickAgent.onEvent(activity, "iap_page_action", "pay_request_succeed")
    }

    override fun onError() {
        Toast.makeText(activity, activity.getString(R.string.universal_tips_request_failed), Toast.LENGTH_LONG).show()
        MobclickAgent.onEvent(activity, "iap_page_action", "pay_request_failed")
    }
}
