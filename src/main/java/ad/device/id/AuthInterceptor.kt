package ad.device.id

import android.os.Build
import ad.manager.AdHelper
import app.base.AppContextHolder
import h.D
import h.I
import h.L
import h.a.e.h_2
import h.x
import java.util.Collections
import java.util.LinkedHashSet

object AuthInterceptor : D {

    /**
     * Adds app, device and version fields to every request, as form fields for POST and as query
     * parameters otherwise.
     */
    override fun a(chain: D.a_2): L {
        val realChain = chain as h_2
        val request = realChain.f
        val builder: I.a_2
        if ("POST" == request.c) {
            // The common fields go in first, so in the new body they come before the original form
            // fields.
            val bodyBuilder = x.a_2()
            bodyBuilder.b("app_id", AdHelper.getAppId())
            bodyBuilder.b("device_id", AdNetworkHolder.getDeviceId())
            bodyBuilder.b(
                "imei",
                DeviceIdUtil.getImei(AppContextHolder.context)
            )
            bodyBuilder.b(
                "imei_device_id",
                DeviceIdUtil.getImeiBasedId(AppContextHolder.context)
            )
            bodyBuilder.b("channel_id", AdHelper.getChannelId())
            bodyBuilder.b("version", AdHelper.getVersion())
            bodyBuilder.b("os", Build.VERSION.SDK_INT.toString())
            val oldBody = request.e_4
            // Only a form body is merged; any other body type is not copied into the new one.
            if (oldBody is x) {
                val old = request.e_4 as x
                // Original fields are copied pair by pair, so repeated names are kept.
                for (i in 0 until old.d()) {
                    bodyBuilder.b(old.a(i), old.b(i))
                }
            }
            builder = I.a_2(request)
            builder.a(bodyBuilder.a())
        } else {
            // For non-POST requests the same fields are put on the URL query instead.
            val urlBuilder = request.b.h()
            urlBuilder.b("app_id", AdHelper.getAppId())
            urlBuilder.b("device_id", AdNetworkHolder.getDeviceId())
            urlBuilder.b("imei", DeviceIdUtil.getImei(AppContextHolder.context))
            urlBuilder.b(
                "imei_device_id",
                DeviceIdUtil.getImeiBasedId(AppContextHolder.context)
            )
            urlBuilder.b("channel_id", AdHelper.getChannelId())
            urlBuilder.b("version", AdHelper.getVersion())
            urlBuilder.b("os", Build.VERSION.SDK_INT.toString())
            val oldUrl = request.b
            // the old query is stored as alternating names and values
            val namesAndValues = oldUrl.j
            // Collects each distinct name from the original query in order; a null query gives an
            // empty set.
            val queryNames: Set<String> = if (namesAndValues == null) {
                emptySet()
            } else {
                val result = LinkedHashSet<String>()
                for (i in 0 until namesAndValues.size step 2) {
                    // The even positions hold names, so a step of 2 visits only names.
                    result.add(namesAndValues[i]!!)
                }
                Collections.unmodifiableSet(result)
            }
            for (name in queryNames) {
                var value: String? = null
                if (namesAndValues != null) {
                    // Only the first value for each name is taken. For a=1&a=2, only a=1 is added
                    // again.
                    for (i in 0 until namesAndValues.size step 2) {
                        if (name == namesAndValues[i]) {
                            value = namesAndValues[i + 1]
                            break
                        }
                    }
                }
                // A name that had no value is added with a null value.
                urlBuilder.b(name, value)
            }
            builder = I.a_2(request)
            builder.a(urlBuilder.a())
        }
        val newRequest = builder.a()
        // The request goes on with the added fields; the response is returned unchanged.
        return realChain.a(newRequest)
    }

}
