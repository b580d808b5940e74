/*
 * Handles the server's answer to an order request. On success it reads the order string from the
 * JSON data and starts the payment; on error it shows the request-failed toast. Each path logs its
 * own analytics event.
 */
package app.removead.pay

import android.widget.Toast
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

class AlipayOrderCallback(val activity: RemoveAdsActivity) : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        // optString gives an empty string when the key is absent, and that value is passed on to
        // the payment unchanged.
        val orderInfo = (resultData.data as JSONObject).optString("orderInfo")
        // The payment runs on its own thread, and AlipayPayRunnable posts the result back through
        // the activity's handler.
        Thread(AlipayPayRunnable(this, orderInfo)).start()
        MobclickAgent.onEvent(activity, "iap_page_action", "zhifubao_pay_request_succeed")
    }

    override fun onError() {
        Toast.makeText(activity, activity.getString(R.string.universal_tips_request_failed), Toast.LENGTH_LONG).show()
        MobclickAgent.onEvent(activity, "iap_page_action", "zhifubao_pay_request_failed")
    }
}
