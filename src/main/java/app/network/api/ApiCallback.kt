/*
 * Adapts a Retrofit raw-body callback into a callback for a JSON envelope. onResponse reads the
 * body text, treats a failed HTTP status or an empty body as an error, then parses an object with
 * code, msg and data fields and hands a ResultData to the subclass's onSuccess. Transport
 * failures, and any exception raised while parsing or inside onSuccess, end in onError, which does
 * nothing unless overridden. A code of 1001 is passed to WaterApplication, and then neither
 * onSuccess nor onError runs.
 */
package app.network.api

import com.prinotec.waterpal.WaterApplication
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCallback : Callback<ResponseBody> {
    final override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // string() drains the body stream, which can be read only once, so result is the single
        // copy used for every check below.
        val result: String? = response.body()?.string()
        if (!response.isSuccessful or (result == null || result.isEmpty())) {
            onError()
            return
        }
        try {
            result?.let {
                val json = JSONObject(it)
                val code = json.optInt("code", -1)
                //1001 交由 WaterApplication 处理
                if (code == 1001) {
                    WaterApplication.getInstance().finishOtherActivities()
                    return
                }
                // data becomes a JSONObject when its text starts with "{" and a JSONArray
                // otherwise; for example "[1,2]" gives an array, while a missing data field yields
                // "", which JSONArray rejects, so the call lands in onError.
                onSuccess(
                    ResultData(
                        code,
                        json.optString("msg", "出错了（＞﹏＜）"), if (json.optString("data")
                            .startsWith("{")
                    ) {
                        JSONObject(json.optString("data"))
                    } else {
                        JSONArray(json.optString("data"))
                    }
                ))
            } ?: kotlin.run { throw KotlinNullPointerException() }
        } catch (e: Exception) {
            onError()
        }
    }

    @Throws(JSONException::class)
    abstract fun onSuccess(resultData: ResultData)

    open fun onError() {}

    final override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onError()
    }
}
