/*
 * Base Retrofit callback that calls onResponseSucceed with the reply's "data" value only when
 * three things hold: the HTTP status succeeds, the body is non-empty, and the body's "code" equals
 * REQUEST_SUCCESS_CODE. Transport failures and all other replies stop here.
 */
package com.prinotec.cnadunion.utils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.json.JSONObject

abstract class CustomCallback(val requestName: String) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        throwable.message
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val code = response.code()
        val message = response.message()
        val responseBody = response.body()
        val bodyString: String = responseBody?.string() ?: ""
        val requestSucceed = response.isSuccessful && bodyString.isNotEmpty()
        val result: Any?
        if (requestSucceed) {
            try {
                val jsonObject = JSONObject(bodyString)
                // A missing "code" reads as -1, so a body of {"data":1} alone is not a success.
                val returnCode = jsonObject.optInt("code", -1)
                if (returnCode == RequestManager.REQUEST_SUCCESS_CODE) {
                    result = jsonObject.opt("data")
                    result?.let { onResponseSucceed(it) }
                }
            } catch (e: Exception) {
                // Invalid JSON lands here, and reportException rethrows it in debug mode.
                e.reportException()
            }
        }
    }

    abstract fun onResponseSucceed(data: Any)

}
