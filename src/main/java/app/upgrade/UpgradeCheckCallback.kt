package app.upgrade

import app.network.api.ApiCallback
import app.network.api.ResultData
import app.ui.BaseActivity
import org.json.JSONObject

class UpgradeCheckCallback(private val activity: BaseActivity) : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        val data = resultData.data as JSONObject

        if (data.optInt("is_need_upgrade", 0) == 1) {
            val version = data.optString("version")
            // only offer versions newer than this build
            if (version.compareTo("2.3.8") > 0) {
                UpgradeChecker.instance.showDialog(activity, data.optString("description"), data.optString("apk_url"))
            }
        }
    }
}
