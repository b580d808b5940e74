/*
 * Records, per URL path, when a request on that path was last let through. A new request on the
 * same path within 10 ms of that time has its call cancelled and its time is not recorded. In both
 * cases the request is then handed to proceed.
 */
package app.network.api

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.io.IOException

class ThrottleInterceptor: Interceptor {
    /**
     * Keyed by encodedPath, so requests that differ only in their query string share one entry.
     */
    val lastRequestTimes = mutableMapOf<String, Long>()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()
        val lastRequestTime: Long = lastRequestTimes.get(request.url.encodedPath) ?: 0L
        if (System.currentTimeMillis() - lastRequestTime < 10L) {
            realChain.call().cancel()
        } else {
            lastRequestTimes.put(request.url.encodedPath, System.currentTimeMillis())
        }
        return realChain.proceed(request)
    }
}
