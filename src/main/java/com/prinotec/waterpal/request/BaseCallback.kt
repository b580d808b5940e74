package com.prinotec.waterpal.request

import okhttp3.ResponseBody as j0
import retrofit2.Response as c0
import retrofit2.Call as d_2
import retrofit2.Callback as f_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Converts every transport or HTTP outcome into exactly one onResponseSucceed or onResponseFailed
 * call.
 */
abstract class BaseCallback : f_2<j0> {

    @Throws(JSONException::class)
    abstract fun onResponseSucceed(resultData: ResultData)

    open fun onResponseFailed() {

    }

    final override fun onResponse(call: d_2<j0>, response: c0<j0>) {
        val body = response.body()
        val s = body?.string()
        // A non-2xx status, missing body or empty body is reported as failure without parsing.
        if (response.isSuccessful && s != null && s.isNotEmpty()) {
            try {
                val json = JSONObject(s)
                // A body without "code" yields -1, which differs from REQUEST_SUCCESS_CODE.
                val code = json.optInt("code", -1)
                val msg = json.optString("msg", "出错了（＞﹏＜）")
                val dataJSON = json.optString("data")

                // A missing "data" field gives an empty string, which JSONArray rejects, so the
                // call fails.
                val data = if (dataJSON.startsWith("{"))
                    JSONObject(dataJSON)
                else
                    JSONArray(dataJSON)

                // A JSONException thrown by the subclass handler is caught below and also reported
                // as failure.
                onResponseSucceed(ResultData(code, msg, data))
            } catch (e: Exception) {
                onResponseFailed()
            }
        } else {
            onResponseFailed()
        }
    }

    final override fun onFailure(call: d_2<j0>, t: Throwable) {
        onResponseFailed()
    }
}
