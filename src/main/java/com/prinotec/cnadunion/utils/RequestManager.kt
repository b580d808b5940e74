/*
 * Holds the app's single Retrofit instance, built on first use, whose OkHttp client adds a fixed
 * set of app and device fields to every request. The device id is computed once, when the object
 * is first touched, while the IMEI values are fetched again for each request. ReportRequestHelper
 * takes its service object from getRetrofit.
 */
package com.prinotec.cnadunion.utils

import android.os.Build

import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnframework.HBApplication
import ad.device.id.DeviceIdUtil

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit

object RequestManager {

    /**
     * The value of the backend's "code" field that CustomCallback treats as success.
     */
    const val REQUEST_SUCCESS_CODE = 0

    /**
     * In seconds, and applied only to the connection timeout.
     */
    const val DEFAULT_TIMEOUT = 60L
    var deviceId: String
    var localRetrofit: Retrofit? = null

    /**
     * This runs on first access to RequestManager, so HBApplication.context must already be
     * available by then.
     */
    init {
        deviceId = DeviceIdUtil.createDeviceId(HBApplication.context)
    }

    fun getRetrofit(): Retrofit {
        // Later calls reuse the cached instance, and a Retrofit assigned to localRetrofit
        // beforehand is returned as it is.
        localRetrofit?.let {
            return it
        }

        val client = OkHttpClient.Builder().apply {
            connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            // Appends the common device and app parameters to every request
            addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val builder: Request.Builder
                    // POST bodies are rebuilt as forms, with the common fields first and each
                    // field of an original FormBody copied after them. A body of any other type is
                    // replaced by one that holds only the common fields.
                    if (request.method == "POST") {
                        val bodyBuilder = FormBody.Builder()
                        bodyBuilder.add("app_id", HBAdConfigManager.appId)
                        bodyBuilder.add("device_id", deviceId)
                        bodyBuilder.add("imei", DeviceIdUtil.getIMEI(HBApplication.context))
                        bodyBuilder.add("imei_device_id", DeviceIdUtil.createImeiDeviceId(HBApplication.context))
                        bodyBuilder.add("channel_id", HBAdConfigManager.channelId)
                        bodyBuilder.add("version", HBAdConfigManager.versionName)
                        bodyBuilder.add("os", Build.VERSION.SDK_INT.toString())
                        request.body.let {
                            if (it is FormBody) {
                                for (i in 0 until it.size) {
                                    bodyBuilder.add(it.name(i), it.value(i))
                                }
                            }
                        }
                        builder = request.newBuilder().apply {
                            post(bodyBuilder.build())
                        }
                    } else {
                        // Requests with any other method get the common fields as query parameters
                        // on the URL instead.
                        val urlBuilder = request.url.newBuilder()
                        urlBuilder.addQueryParameter("app_id", HBAdConfigManager.appId)
                        urlBuilder.addQueryParameter("device_id", deviceId)
                        urlBuilder.addQueryParameter("imei", DeviceIdUtil.getIMEI(HBApplication.context))
                        urlBuilder.addQueryParameter("imei_device_id", DeviceIdUtil.createImeiDeviceId(HBApplication.context))
                        urlBuilder.addQueryParameter("channel_id", HBAdConfigManager.channelId)
                        urlBuilder.addQueryParameter("version", HBAdConfigManager.versionName)
                        urlBuilder.addQueryParameter("os", Build.VERSION.SDK_INT.toString())
                        val oldUrl = request.url
                        for (key in oldUrl.queryParameterNames) {
                            urlBuilder.addQueryParameter(key, oldUrl.queryParameter(key))
                        }
                        builder = request.newBuilder().apply {
                            url(urlBuilder.build())
                        }
                    }
                    return chain.proceed(builder.build())
                }

            })
        }.build()

        // A "waterpal.baseUrl" system property overrides the debug or release choice. Whichever
        // base URL is used must end in "/", because Retrofit requires this of a base URL.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("waterpal.baseUrl") ?: if (HBAdConfigManager.debug) "https://ads-dev.sample-backend.example/api/" else "https://ads-prod.sample-backend.example/api/")
            .client(client)
            .build()

        localRetrofit = retrofit

        return retrofit
    }

}
