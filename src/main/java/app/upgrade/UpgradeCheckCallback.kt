/*
 * Reads the server's upgrade answer and opens the upgrade dialog only when is_need_upgrade is 1
 * and the offered version is newer than this build.
 */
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
            if (isNewer(version, "2.3.8")) {
                UpgradeChecker.instance.showDialog(activity, data.optString("description"), data.optString("apk_url"))
            }
        }
    }

    private fun isNewer(version: String, current: String): Boolean {
        val a = version.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }
}
