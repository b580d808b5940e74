/*
 * A base Retrofit callback that parses a JSON reply and passes its data to onData only when the
 * call succeeded with code 0. Network failures are ignored.
 */
package ad.device.id

import app.report.ErrorReporter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

abstract class RequestCallback(val requestName: String) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    }

    /**
     * Calling string() reads the body to its end, so it is read only once, here. A null body is
     * treated as empty and skipped.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        var bodyString = response.body()?.string()
        if (bodyString == null) {
            bodyString = ""
        }
        if (response.isSuccessful && bodyString.length > 0) {
            try {
                val jsonObject = JSONObject(bodyString)
                // A missing code reads as -1, so only an explicit 0 passes. {"code":0,"data":{}}
                // reaches onData and {"code":1} does not. A JSON null data value arrives as
                // JSONObject.NULL, not as null.
                val code = jsonObject.optInt("code", -1)
                if (code == 0) {
                    val data = jsonObject.opt("data")
                    if (data != null) {
                        onData(data)
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON, or an exception thrown inside onData, is passed to ErrorReporter
                // instead of being thrown.
                ErrorReporter.report(e)
            }

        }
    }

    abstract fun onData(data: Any)
}
