/*
 * OkHttp interceptor that rewrites every outgoing request to carry the shared common parameters
 * plus sign, imei, imei_device_id, timestamp and package_name. These go in the body for POST and
 * in the query string for other methods. The signature is computed natively over a copy of the
 * common parameters only, not over the request's own fields. A multipart POST keeps all its parts
 * with the extra fields appended; any other POST gets a form body that keeps existing form fields.
 * When a user is logged in, an Authorization header is added as well.
 */
package app.network.api

import com.prinotec.nativeutils.HBNativeUtils
import com.prinotec.cnframework.HBApplication
import ad.device.id.DeviceIdUtil
import com.prinotec.waterpal.UserInfoManager
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.io.IOException

class SignInterceptor: Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast requires OkHttp's RealInterceptorChain; any other chain type throws
        // ClassCastException here.
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()
        val commonParams = NotificationChannelProvider.commonParams
        // Signing and adding fields work on this copy, so the shared map is not modified by the
        // request.
        val newCommonParams = HashMap(commonParams)
        var builder: Request.Builder
        if (request.method == "POST") {
            if (request.body is MultipartBody) {
                val multipartBuilder = MultipartBody.Builder()
                // FORM makes the rebuilt body multipart/form-data, whatever subtype the original
                // had.
                multipartBuilder.setType(MultipartBody.FORM)
                // Every part of the original multipart body is kept.
                for (part in (request.body as MultipartBody).parts)
                    multipartBuilder.addPart(part)
                // In this branch the sign and device fields come before the common parameters; the
                // form branch below adds the common parameters first.
                multipartBuilder.addFormDataPart(
                    "sign",
                    HBNativeUtils.signParams(newCommonParams, HBApplication.context)
                )
                multipartBuilder.addFormDataPart(
                    "imei",
                    DeviceIdUtil.getIMEI(HBApplication.context)
                )
                multipartBuilder.addFormDataPart(
                    "imei_device_id", DeviceIdUtil.getImeiBasedIdentifier(
                        HBApplication.context
                    )
                )
                // The timestamp is in whole seconds: 12345678 ms becomes "12345".
                multipartBuilder.addFormDataPart(
                    "timestamp",
                    (System.currentTimeMillis() / 1000).toString()
                )
                multipartBuilder.addFormDataPart("package_name", "com.prinotec.waterpal")
                for (entry in newCommonParams.entries)
                    // Because of !!, a null key or value in the common parameters throws
                    // NullPointerException and the request fails.
                    multipartBuilder.addFormDataPart(entry.key!!, entry.value!!)

                builder = request.newBuilder()
                builder.post(multipartBuilder.build())
            } else {
                // Only FormBody fields are carried over; any other POST body type is replaced by
                // the new form body.
                val formBuilder = FormBody.Builder()
                if (request.body is FormBody) {
                    val formBody: FormBody = request.body as FormBody
                    val size: Int = formBody.size
                    // Fields are copied by index, which keeps their order and any duplicate names.
                    for (i in 0..size - 1)
                        formBuilder.add(formBody.name(i), formBody.value(i))
                }

                for (entry in newCommonParams.entries)
                    formBuilder.add(entry.key!!, entry.value!!)

                formBuilder.add("sign", HBNativeUtils.signParams(newCommonParams, HBApplication.context))
                formBuilder.add("imei", DeviceIdUtil.getIMEI(HBApplication.context))
                formBuilder.add("imei_device_id", DeviceIdUtil.getImeiBasedIdentifier(HBApplication.context))
                formBuilder.add("timestamp", (System.currentTimeMillis() / 1000).toString())
                formBuilder.add("package_name", "com.prinotec.waterpal")

                builder = request.newBuilder()
                builder.post(formBuilder.build())
            }
        } else {
            // Non-POST requests keep their body as is. addQueryParameter appends, so an existing
            // parameter with the same name stays alongside the new one.
            val httpUrlBuilder = request.url.newBuilder()
            for (entry in newCommonParams.entries)
                httpUrlBuilder.addQueryParameter(entry.key!!, entry.value!!)

            httpUrlBuilder.addQueryParameter("sign", HBNativeUtils.signParams(newCommonParams, HBApplication.context))
            httpUrlBuilder.addQueryParameter("imei", DeviceIdUtil.getIMEI(HBApplication.context))
            httpUrlBuilder.addQueryParameter("imei_device_id", DeviceIdUtil.getImeiBasedIdentifier(HBApplication.context))
            httpUrlBuilder.addQueryParameter("timestamp", (System.currentTimeMillis() / 1000).toString())
            httpUrlBuilder.addQueryParameter("package_name", "com.prinotec.waterpal")

            builder = request.newBuilder()
            builder.url(httpUrlBuilder.build())
        }
        // The header goes onto whichever builder the branches produced, so GET and POST requests
        // both receive it.
        if (UserInfoManager.isLoggedIn()) {
            builder.addHeader("Authorization", UserInfoManager.getAuthorization())
            builder.build()
        }

        return realChain.proceed(builder.build())
    }
}
