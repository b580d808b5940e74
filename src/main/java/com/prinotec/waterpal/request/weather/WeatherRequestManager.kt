/*
 * Lazily builds and caches the Retrofit instance for the weather service. The first getRetrofit
 * call configures an OkHttp client with a connect timeout and a network interceptor that rebuilds
 * each outgoing request, then fixes the base URL. Later calls return the cached instance.
 */
package com.prinotec.waterpal.request.weather

import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit

object WeatherRequestManager {
    fun print(log: String) {
        val maxLogSize = 2000
        var remainingLog = log
        while (remainingLog.length > maxLogSize) {
            remainingLog.substring(0, maxLogSize)
            remainingLog = remainingLog.substring(maxLogSize)
        }
    }

    /**
     * Null until the first getRetrofit call, then set once and reused.
     */
    private var localRetrofit: Retrofit? = null

    private const val DEFAULT_TIMEOUT: Long = 60

    fun getRetrofit(): Retrofit {
        if (localRetrofit != null) {
            return localRetrofit!!

        }
        val httpBuilder = OkHttpClient.Builder()

        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        httpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

        // Rebuilds each request: POST form bodies are re-encoded, other requests keep their URL
        httpBuilder.addNetworkInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalRequest = chain.request()
                val request1: Request
                // POST form fields are copied with addEncoded so they are not encoded a second
                // time. Any other body is kept as it is.
                if (originalRequest.method == "POST" && originalRequest.body is FormBody) {
                    val bodyBuilder = FormBody.Builder()
                    val formBody = originalRequest.body as FormBody
                    // For a form with fields a=1 and b=2, the loop adds both pairs in order,
                    // producing the same encoded body.
                    for (i in 0 until formBody.size) {
                        bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i))
                    }
                    request1 = originalRequest.newBuilder().post(bodyBuilder.build()).build()
                } else {
                    val requestBuilder = originalRequest.newBuilder()
                    request1 = requestBuilder.url(originalRequest.url.newBuilder().build()).build()
                }
                return chain.proceed(request1)
            }
        })

        // No converter factory is added, so the service interfaces can only return
        // Call<ResponseBody>. The base URL comes from the waterpal.baseUrl system property when it
        // is set.
        localRetrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("waterpal.baseUrl", "https://api.seniverse.com"))
            .client(httpBuilder.build())
            .build()

        return localRetrofit!!
    }
}
