package ad.manager

import android.content.Context
import ad.device.id.RequestCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.io.File

/**
 * Answer of the ad config request: saves the config where [AdHelper.init] reads it on the next
 * start and applies it now.
 */
class AdConfigCallback(val context: Context, requestName: String) : RequestCallback(requestName) {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        super.onResponse(call, response)
        // Cleared after every answer, as onFailure does after a failed call, so the next request
        // is not held off.
        AdHelper.started = false
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        super.onFailure(call, t)
        AdHelper.started = false
    }

    override fun onData(data: Any) {
        // Anything other than a JSONObject is ignored: nothing is saved and nothing is applied.
        val json = data as? JSONObject ?: return
        val dir = File(context.filesDir, "goldenads")
        dir.mkdirs()
        // Missing flags default to reward video on, confirm alert on (both 1) and ads off (enable
        // 0).
        File(dir, "ad_config.json").writeText(json.toString())
        AdHelper.setShowRewardVideo(json.optInt("isShowRewardVideo", 1) == 1)
        AdHelper.confirmAds = json.optInt("isConfirmAdsAlert", 1) == 1
        val ltvDay = json.optInt("ltvDay", 0)
        // An ltvDay that is absent, zero or negative keeps the current value.
        if (ltvDay > 0) AdHelper.setLtvDay(ltvDay)
        AdHelper.enabled = json.optInt("enable", 0) == 1
        val adPlacement = json.optString("ad_placement_map")
        // The maps are replaced only when ads are enabled and a placement map is sent; otherwise
        // the previous maps stay.
        if (adPlacement.isNotEmpty() && AdHelper.enabled) {
            AdHelper.placementMap = Gson().fromJson(adPlacement, object : TypeToken<HashMap<String, PlacementConfig>>() {}.type)
            AdHelper.vendorMap = Gson().fromJson(json.optString("ad_vendor"), object : TypeToken<HashMap<String, VendorConfig>>() {}.type)
            AdHelper.initSdks(context)
            if (AdHelper.adEntries.isNotEmpty()) AdHelper.adEntries.forEach { it.onAdEnabled() }
        }
    }
}
