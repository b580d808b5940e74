/*
 * Adds the common app and device fields to each request made through AdNetworkHolder's client: app
 * id, device id, IMEI, IMEI-based id, channel, version and OS SDK level. A POST gets them in a
 * rebuilt form body. Any other method gets them as query parameters. The request's own fields are
 * merged in before the request goes on down the chain.
 */
package ad.device.id

import android.os.Build
import ad.manager.AdHelper
import app.base.AppContextHolder
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain
        val request = realChain.request()
        val builder: Request.Builder
        // Only the method is checked, so every POST gets a new form body whatever its original
        // content type.
        if ("POST" == request.method) {
            val bodyBuilder = FormBody.Builder()
            bodyBuilder.add("app_id", AdHelper.appId)
            bodyBuilder.add("device_id", AdNetworkHolder.getDeviceId())
            bodyBuilder.add(
                "imei",
                DeviceIdUtil.getImei(AppContextHolder.context)
            )
            bodyBuilder.add(
                "imei_device_id",
                DeviceIdUtil.getImeiBasedId(AppContextHolder.context)
            )
            bodyBuilder.add("channel_id", AdHelper.channelId)
            bodyBuilder.add("version", AdHelper.versionName)
            bodyBuilder.add("os", Build.VERSION.SDK_INT.toString())
            // The common fields come first and the original form fields are appended after them. A
            // body that is not a FormBody is not copied. FormBody keeps a repeated name as a
            // second entry instead of replacing the first.
            val oldBody = request.body
            if (oldBody is FormBody) {
                val old = request.body as FormBody
                for (i in 0 until old.size) {
                    bodyBuilder.add(old.name(i), old.value(i))
                }
            }
            builder = request.newBuilder()
            builder.post(bodyBuilder.build())
        } else {
            // setQueryParameter replaces any value with the same name, and the original parameters
            // are copied last. So a request that already has device_id=x keeps x, and a parameter
            // that appears several times keeps only its first value.
            val urlBuilder = request.url.newBuilder()
            urlBuilder.setQueryParameter("app_id", AdHelper.appId)
            urlBuilder.setQueryParameter("device_id", AdNetworkHolder.getDeviceId())
            urlBuilder.setQueryParameter("imei", DeviceIdUtil.getImei(AppContextHolder.context))
            urlBuilder.setQueryParameter(
                "imei_device_id",
                DeviceIdUtil.getImeiBasedId(AppContextHolder.context)
            )
            urlBuilder.setQueryParameter("channel_id", AdHelper.channelId)
            urlBuilder.setQueryParameter("version", AdHelper.versionName)
            urlBuilder.setQueryParameter("os", Build.VERSION.SDK_INT.toString())
            val oldUrl = request.url
            val queryNames: Set<String> = oldUrl.queryParameterNames
            for (name in queryNames) {
                val value: String? = oldUrl.queryParameter(name)
                urlBuilder.setQueryParameter(name, value)
            }
            builder = request.newBuilder()
            builder.url(urlBuilder.build())
        }
        val newRequest = builder.build()
        return realChain.proceed(newRequest)
    }

}
