/*
 * Turns a Retrofit response carrying raw JSON into either onSuccess with a WeatherResultData or
 * onError. Subclasses implement onSuccess and may override onError. A transport failure, an HTTP
 * error status, a non-empty error body, an empty body or a parse error each ends in onError. Some
 * of those paths also set the free weather key flag in WeatherDataManager.
 */
package weather.api

import android.text.TextUtils
import app.report.ErrorReporter
import app.drink.store.WeatherDataManager
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class WeatherCallback : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        onError()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Both bodies are read to strings up front, since a body can be read only once, and the
        // later checks reuse these values.
        val resultBody = response.body()?.string()
        val errorBody = response.errorBody()?.string()
        if (!response.isSuccessful) {
            // Any non-2xx status switches to the free weather key before onError is called.
            WeatherDataManager.saveUsingFreeWeatherKey(true)
            onError()
            return
        }
        if (!errorBody.isNullOrEmpty()) {
            try {
                val json = JSONObject(errorBody)
                val statusCode = json.optString("status_code", "出错了（＞﹏＜）")
                // 返回这两个错误码时改用免费天气 key
                if (TextUtils.equals(statusCode, "AP010012") || TextUtils.equals(statusCode, "AP010013")) {
                    WeatherDataManager.saveUsingFreeWeatherKey(true)
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
            onError()
            return
        }
        if (resultBody.isNullOrEmpty()) {
            onError()
            return
        }
        try {
            val json = JSONObject(resultBody)
            val statusCode = json.optString("status_code", "出错了（＞﹏＜）")
            val status = json.optString("status", "出错了（＞﹏＜）")
            // Unlike optString, get throws when results is missing, which lands in the catch and
            // calls onError; results may be an object or an array, hence Any.
            val data = json.get("results")
            onSuccess(WeatherResultData(statusCode, status, data))
        } catch (e: Exception) {
            ErrorReporter.report(e)
            onError()
        }
    }

    open fun onError() {
    }
    @Throws(JSONException::class)
    abstract fun onSuccess(result: WeatherResultData)
}
