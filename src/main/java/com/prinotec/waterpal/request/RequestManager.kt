/*
 * Builds and caches the single Retrofit client that the request helpers use. Its first interceptor
 * rewrites every outgoing request. Multipart POST bodies, form POST bodies and GET query strings
 * all receive the common fields, a signature, IMEI values, a seconds timestamp and the package
 * name. A signed-in user's request also gets an Authorization header. A second interceptor then
 * records, for each URL path, when a request was last let through. Callbacks are posted to the
 * main looper.
 */
package com.prinotec.waterpal.request

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.prinotec.cnframework.HBApplication
import com.prinotec.nativeutils.HBNativeUtils
import com.prinotec.waterpal.UserInfoManager
import ad.device.id.DeviceIdUtil
import com.leon.channel.helper.ChannelReaderUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit

object RequestManager {

    /**
     * The ResultData.code value that callers treat as success. BaseCallback itself never checks
     * it.
     */
    const val REQUEST_SUCCESS_CODE = 0
    const val REQUEST_SHOULD_LOGOUT = 1001

    internal fun print(info: String) {
        if (info.length > 2000) {
            var tempInfo = info
            while (tempInfo.length > 2000) {
                tempInfo.substring(0, 2000)
                tempInfo = tempInfo.substring(2000)
            }
        }
    }

    /**
     * Read once when the object initialises. If the channel reader returns null, a fixed code is
     * used instead, and that value goes into every request.
     */
    val channelId: String = ChannelReaderUtil.getChannel(HBApplication.context) ?: "004"

    private const val DEFAULT_TIMEOUT = 60L
    private const val APP_ID = 1

    /**
     * Built once, at object initialisation, so the device id and channel stay fixed for the life
     * of the process. These five entries are the only input passed to signParams.
     */
    private val requestBaseParameter: Map<String, String> = mapOf(
        "os" to Build.VERSION.SDK_INT.toString(),
        "version" to "2.2.9",
        "app_id" to APP_ID.toString(),
        "channel_id" to channelId,
        "device_id" to DeviceIdUtil.createDeviceId(HBApplication.context)
    )

    /**
     * Null until the first getRetrofit() call, and then returned by every later call.
     */
    private var localRetrofit: Retrofit? = null

    // The names the newer code (ApiClient) reaches the client by.
    val instance: RequestManager
        get() = this

    fun retrofit(): Retrofit = getRetrofit()

    /**
     * Creates the service from the cached client, building that client on first use.
     */
    fun <T> createService(service: Class<T>): T = getRetrofit().create(service)

    /**
     * Returns the cached client if there is one. Otherwise it builds the OkHttp chain, wraps it in
     * Retrofit and stores the result. Application interceptors run in the order they are added, so
     * the request is rewritten before the path-timing check runs.
     */
    fun getRetrofit(): Retrofit {

        localRetrofit?.let {
            return it
        }

        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {

                    val oldRequest = chain.request()

                    // A fresh copy of the base parameters for each request. This copy is what
                    // signParams receives, so the request's own fields are not part of the signed
                    // input.
                    val bodyParameter = HashMap(requestBaseParameter)

                    val newRequest = if (oldRequest.method == "POST") {
                        // Multipart is tested first. A POST body that is neither multipart nor
                        // FormBody takes the form branch, where only the added fields are sent.
                        if (oldRequest.body is MultipartBody) {
                            val b = MultipartBody.Builder()
                            b.setType(MultipartBody.FORM)
                            // Every part of the original multipart body is kept.
                            for (part in (oldRequest.body as MultipartBody).parts)
                                b.addPart(part)

                            // The signature is computed from the copy, so the order in which parts
                            // are appended below does not change the signed input.
                            val sign = HBNativeUtils.signParams(bodyParameter, HBApplication.context)

                            b.addFormDataPart("sign", sign)

                            val imei = DeviceIdUtil.getIMEI(HBApplication.context)
                            b.addFormDataPart("imei", imei)
                            val deviceId = DeviceIdUtil.createImeiDeviceId(HBApplication.context)
                            b.addFormDataPart("imei_device_id", deviceId)
                            // Unix time in whole seconds, because the integer division drops the
                            // milliseconds; for example, 5999 ms becomes "5".
                            b.addFormDataPart("timestamp", (System.currentTimeMillis() / 1000).toString())
                            b.addFormDataPart("package_name", "com.prinotec.waterpal")

                            // In the multipart branch the base parameters are appended after the
                            // signature and device fields, whereas the form branch adds them
                            // first.
                            bodyParameter.forEach {
                                b.addFormDataPart(it.key, it.value)
                            }

                            oldRequest.newBuilder()
                                .post(b.build())
                        } else {
                            //表单格式
                            val bodyBuilder = FormBody.Builder()
                            // The original fields are copied first, so they come ahead of the
                            // added ones. add() appends rather than replaces, so a name already
                            // present can appear twice.
                            if (oldRequest.body is FormBody) {
                                val builder = oldRequest.body as FormBody
                                //将以前的参数添加
                                for (i in 0 until builder.size) {
                                    bodyBuilder.add(builder.name(i), builder.value(i))
                                }
                            }

                            //添加公共参数
                            requestBaseParameter.forEach {
                                bodyBuilder.add(it.key, it.value)
                            }

                            //添加签名、设备信息和时间戳
                            val sign = HBNativeUtils.signParams(bodyParameter, HBApplication.context)

                            bodyBuilder.add("sign", sign)

                            val imei = DeviceIdUtil.getIMEI(HBApplication.context)
                            bodyBuilder.add("imei", imei)
                            val deviceId = DeviceIdUtil.createImeiDeviceId(HBApplication.context)
                            bodyBuilder.add("imei_device_id", deviceId)
                            bodyBuilder.add("timestamp", (System.currentTimeMillis() / 1000).toString())
                            bodyBuilder.add("package_name", "com.prinotec.waterpal")

                            oldRequest.newBuilder()
                                .post(bodyBuilder.build())
                        }

                    } else {

                        //URL格式,  添加公共参数
                        val urlBuilder = oldRequest.url.newBuilder()
                        // GET and every other non-POST method end up here. addQueryParameter
                        // appends, so an existing parameter with the same name stays alongside the
                        // new one.
                        requestBaseParameter.forEach {
                            urlBuilder.addQueryParameter(it.key, it.value)
                        }

                        val sign = HBNativeUtils.signParams(bodyParameter, HBApplication.context)

                        urlBuilder.addQueryParameter("sign", sign)

                        val imei = DeviceIdUtil.getIMEI(HBApplication.context)
                        urlBuilder.addQueryParameter("imei", imei)
                        val deviceId = DeviceIdUtil.createImeiDeviceId(HBApplication.context)
                        urlBuilder.addQueryParameter("imei_device_id", deviceId)
                        urlBuilder.addQueryParameter("timestamp", (System.currentTimeMillis() / 1000).toString())
                        urlBuilder.addQueryParameter("package_name", "com.prinotec.waterpal")

                        oldRequest.newBuilder()
                            .url(urlBuilder.build())
                    }

                    // The login state is read for each request, so the header follows sign-in and
                    // sign-out without the client being rebuilt.
                    if (UserInfoManager.isLogin()) {
                        newRequest.addHeader("Authorization", UserInfoManager.getAuthorization())
                        newRequest.build()
                    }

                    val build = newRequest.build()

                    return chain.proceed(build)
                }
            })

        //设置拦截器
        clientBuilder.addInterceptor(object : Interceptor {
            // Shared by all requests on this client, because the interceptor object is created
            // only once. Keys are encoded URL paths, and values are the last let-through time in
            // milliseconds.
            val requestTimes = mutableMapOf<String, Long>() //记录上次api和上次请求的时间

            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()

                val lastRequestTime = requestTimes[request.url.encodedPath] ?: 0L
                var canRequest = true

                //请求被禁止
                if ((System.currentTimeMillis() - lastRequestTime) < 10) {
                    canRequest = false
                } else {
                    requestTimes[request.url.encodedPath] = System.currentTimeMillis()
                }

                return if (canRequest) {
                    val t = chain.proceed(request)
                    t
                } else {
                    chain.call().cancel()
                    chain.proceed(request)
                }
            }
        })

        // The base URL comes from the waterpal.baseUrl system property, with a fixed default when
        // that property is unset.
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(System.getProperty("waterpal.baseUrl", "https://api.service.example"))
            // Callbacks run on the main thread, as Retrofit does on a device (on the JVM it would
            // call them on OkHttp's own threads).
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .client(clientBuilder.build())
        val newRetrofit = retrofitBuilder.build()

        localRetrofit = newRetrofit

        return newRetrofit
    }
}
