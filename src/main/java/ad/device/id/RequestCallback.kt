package ad.device.id

import h.N
import k.G
import org.json.JSONObject

/**
 * Handles report responses; onData runs only on a successful response whose JSON has code 0 and a
 * data field.
 */
abstract class RequestCallback(val requestName: String) : k.f_2<N> {

    /**
     * Network failures are silently dropped.
     */
    override fun a(call: k.d_2<N>, t: Throwable) {
    }

    override fun a(call: k.d_2<N>, response: G<N>) {
        var bodyString = response.b?.r()
        if (bodyString == null) {
            bodyString = ""
        }
        // An empty or missing body is treated like a failure and skipped.
        if (response.a() && bodyString.length > 0) {
            try {
                val jsonObject = JSONObject(bodyString)
                val code = jsonObject.optInt("code", -1)
                if (code == 0) {
                    val data = jsonObject.opt("data")
                    if (data != null) {
                        onData(data)
                    }
                }
            } catch (e: Exception) {
                // A malformed JSON body is logged and ignored, never thrown.
                d.f.c.a.g.d_2.a(e)
            }

        }
    }

    abstract fun onData(data: Any)
}
