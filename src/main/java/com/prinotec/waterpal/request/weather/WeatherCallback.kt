/*
 * Turns a raw Retrofit weather response into either a WeatherResultData passed to
 * onResponseSucceed or a call to onResponseFailed. Both Callback methods are final, so subclasses
 * implement only those two hooks. Non-successful responses, and error bodies carrying either of
 * two listed codes, also set WeatherDataManager's free-key flag.
 */
package com.prinotec.waterpal.request.weather

import android.text.TextUtils
import com.prinotec.cnframework.analytics.reportException
import app.log.Logger
import app.drink.store.WeatherDataManager
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class WeatherCallback : Callback<ResponseBody> {

    final override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onResponseFailed()
    }

    final override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Both bodies are read into strings up front because a body can be read only once, so the
        // later checks use these strings.
        val responseString = response.body()?.string()
        val errorResponseString = response.errorBody()?.string()
        if (!response.isSuccessful) {
            WeatherDataManager.saveUsingFreeWeatherKey(true)
            onResponseFailed()
            return
        }
        if (!errorResponseString.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(errorResponseString)
                val statusCode = jsonObject.optString("status_code", "出错了（＞﹏＜）")
                // Only these two status codes set the free-key flag; the failure callback runs
                // either way.
                val isUndefineKey = TextUtils.equals(statusCode, "AP010012") or TextUtils.equals(statusCode, "AP010013")
                if (isUndefineKey) {
                    WeatherDataManager.saveUsingFreeWeatherKey(true)
                }
                Logger.debug("WeatherCallback", errorResponseString)
            } catch (e: Exception) {
                e.reportException()
            }
            onResponseFailed()
            return
        }
        if (responseString.isNullOrEmpty()) {
            onResponseFailed()
            return
        }
        try {
            val jsonObject = JSONObject(responseString)
            val statusCode = jsonObject.optString("status_code", "出错了（＞﹏＜）")
            val status = jsonObject.optString("status", "出错了（＞﹏＜）")
            // get throws if results is missing, which lands in the catch below, while missing
            // status fields fall back to the default text instead.
            val results = jsonObject.get("results")
            onResponseSucceed(WeatherResultData(statusCode, status, results))
        } catch (e: Exception) {
            e.reportException()
            onResponseFailed()
        }
    }

    @Throws(JSONException::class)
    abstract fun onResponseSucceed(result: WeatherResultData)

    open fun onResponseFailed() {

    }
}
