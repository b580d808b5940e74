package com.prinotec.waterpal.request

import android.os.Build
import com.prinotec.cnframework.HBApplication
import com.prinotec.nativeutils.HBNativeUtils
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.common.utils.DeviceIdUtil
import com.leon.channel.helper.ChannelReaderUtil
import h.b0
import h.c0
import h.e0
import h.h0
import h.u
import h.z
import java.util.concurrent.TimeUnit
import k.d0

/**
 * Holds one lazily built Retrofit whose interceptors sign every request and add the device fields.
 */
object RequestManager {

    const val REQUEST_SUCCESS_CODE = 0
    const val REQUEST_SHOULD_LOGOUT = 1001

    /**
     * Chunks longer text into 2000-character pieces but sends none of them anywhere.
     */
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
     * Falls back to "004" when the channel reader returns null.
     */
    val channelId: String = ChannelReaderUtil.getChannel(HBApplication.context) ?: "004"

    private const val DEFAULT_TIMEOUT = 60L
    private const val APP_ID = 1

    /**
     * Computed once when the object is first used; later changes to the device or channel are not
     * reflected.
     */
    private val requestBaseParameter: Map<String, String> = mapOf(
        "os" to Build.VERSION.SDK_INT.toString(),
        "version" to "2.2.9",
        "app_id" to APP_ID.toString(),
        "channel_id" to channelId,
        "device_id" to DeviceIdUtil.createDeviceId(HBApplication.context)
    )

    private var localRetrofit: d0? = null

    /**
     * Has no lock, so two threads calling this first could each build a separate instance.
     */
    fun getRetrofit(): d0 {

        localRetrofit?.let {
            return it
        }

        val clientBuilder = c0.a_2()
            .b(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .a(object : z {
                override fun intercept(chain: z.a_2): h0 {

                    val oldRequest = chain.S()

                    val bodyParameter = HashMap(requestBaseParameter)

                    // A POST carrying a multipart body is rebuilt as multipart; any other POST
                    // body is rebuilt as a form.
                    val newRequest = if (oldRequest.c_3 == "POST") {
                        if (oldRequest.e is b0) {
                            val b = b0.a_2()
                            b.d(b0.h_3)
                            // Only the first part is kept; any further parts are dropped.
                            b.b((oldRequest.e as b0).f[0])

                            // The sign covers only the base parameters, not the endpoint's own
                            // fields or the timestamp.
                            val sign = HBNativeUtils.getEncodeRequestString(bodyParameter, HBApplication.context)

                            b.a("sign", sign)

                            val imei = DeviceIdUtil.getIMEI(HBApplication.context)
                            b.a("imei", imei)
                            val deviceId = DeviceIdUtil.createImeiDeviceId(HBApplication.context)
                            b.a("imei_device_id", deviceId)
                            b.a("timestamp", (System.currentTimeMillis() / 1000).toString())
                            b.a("package_name", "com.prinotec.waterpal")

                            bodyParameter.forEach {
                                b.a(it.key, it.value)
                            }

                            e0.a_2(oldRequest)
                                .e(b.c())
                        } else {
                            //表单格式
                            val bodyBuilder = u.a_2()
                            // A body that is not a form contributes no fields, so only the shared
                            // ones are sent.
                            if (oldRequest.e is u) {
                                val builder = oldRequest.e as u
                                //将以前的参数添加
                                for (i in 0 until builder.f()) {
                                    bodyBuilder.a(builder.d(i), builder.e(i))
                                }
                            }

                            //添加公共参数
                            requestBaseParameter.forEach {
                                bodyBuilder.a(it.key, it.value)
                            }

                            //添加签名、设备信息和时间戳
                            val sign = HBNativeUtils.getEncodeRequestString(bodyParameter, HBApplication.context)

                            bodyBuilder.a("sign", sign)

                            val imei = DeviceIdUtil.getIMEI(HBApplication.context)
                            bodyBuilder.a("imei", imei)
                            val deviceId = DeviceIdUtil.createImeiDeviceId(HBApplication.context)
                            bodyBuilder.a("imei_device_id", deviceId)
                            bodyBuilder.a("timestamp", (System.currentTimeMillis() / 1000).toString())
                            bodyBuilder.a("package_name", "com.prinotec.waterpal")

                            e0.a_2(oldRequest)
                                .e(bodyBuilder.b())
                        }

                    } else {

                        //URL格式,  添加公共参数
                        val urlBuilder = oldRequest.b.f()
                        requestBaseParameter.forEach {
                            urlBuilder.a(it.key, it.value)
                        }

                        val sign = HBNativeUtils.getEncodeRequestString(bodyParameter, HBApplication.context)

                        urlBuilder.a("sign", sign)

                        val imei = DeviceIdUtil.getIMEI(HBApplication.context)
                        urlBuilder.a("imei", imei)
                        val deviceId = DeviceIdUtil.createImeiDeviceId(HBApplication.context)
                        urlBuilder.a("imei_device_id", deviceId)
                        urlBuilder.a("timestamp", (System.currentTimeMillis() / 1000).toString())
                        urlBuilder.a("package_name", "com.prinotec.waterpal")

                        e0.a_2(oldRequest)
                            .i(urlBuilder.b())
                    }

                    // Visitor requests go out without an Authorization header.
                    if (UserInfoManager.isLogin()) {
                        newRequest.a("Authorization", UserInfoManager.getAuthorization())
                        newRequest.b()
                    }

                    // Building the request also applies the header set above.
                    val build = newRequest.b()

                    return chain.a(build)
                }
            })

        //设置拦截器
        clientBuilder.a(object : z {
            // Keyed by the encoded URL path and kept for the life of the client, so the map never
            // shrinks.
            val requestTimes = mutableMapOf<String, Long>() //记录上次api和上次请求的时间

            override fun intercept(chain: z.a_2): h0 {
                val request = chain.S()

                val lastRequestTime = requestTimes[request.b.j] ?: 0L
                var canRequest = true

                //请求被禁止
                if ((System.currentTimeMillis() - lastRequestTime) < 10) {
                    canRequest = false
                } else {
                    requestTimes[request.b.j] = System.currentTimeMillis()
                }

                return if (canRequest) {
                    val t = chain.a(request)
                    t
                } else {
                    // Cancels the call but still proceeds with it, so how it ends depends on the
                    // client.
                    chain.call().cancel()
                    chain.a(request)
                }
            }
        })

        val retrofitBuilder = d0.b()
            .a(System.getProperty("waterpal.baseUrl", "https://api.service.example"))
            .c(c0(clientBuilder))
        val newRetrofit = retrofitBuilder.b()

        localRetrofit = newRetrofit

        return newRetrofit
    }
}
