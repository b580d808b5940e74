package core.health.app.network

import app.log.Logger
import app.network.api.ResultData
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The earn pages' name for the app's API callback (app.network.api.ApiCallback, which reads the
 * envelope): onSuccess gets the envelope's data; name tells the request apart in the log.
 */
abstract class ApiCallback(private val name: String) : Callback<ResponseBody> {
    /**
     * All parsing and error handling happen in the app's callback; this class only forwards to it.
     */
    private val envelope = object : app.network.api.ApiCallback() {
        // Only the envelope's data reaches subclasses; the rest of the envelope is dropped.
        override fun onSuccess(resultData: ResultData) = this@ApiCallback.onSuccess(resultData.data)

        // Failures are only logged; subclasses get no call on error.
        override fun onError() = Logger.log("$name failed")
    }

    @Throws(JSONException::class)
    abstract fun onSuccess(data: Any)

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) = envelope.onResponse(call, response)

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) = envelope.onFailure(call, t)
}
