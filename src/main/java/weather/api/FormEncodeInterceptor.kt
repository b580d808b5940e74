package weather.api

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.HttpUrl
import okhttp3.internal.http.RealInterceptorChain

class FormEncodeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast fails with ClassCastException if this interceptor runs under any other chain
        // type.
        var formChain = chain as RealInterceptorChain
        var formRequest = formChain.request()
        val newRequest: Request
        // Only POST form bodies are re-encoded; other requests pass through with an unchanged URL.
        if (formRequest.method == "POST" && formRequest.body is FormBody) {
            val keys = ArrayList<String>()
            val values = ArrayList<String>()
            val body = formRequest.body
            if (body is FormBody) {
                for (i in 0 until body.size) {
                    val name = body.name(i)
                    val value = body.value(i)

                    // The decoded names and values are percent-encoded with this extended
                    // character set, so characters like / ? ( ) ~ and a literal + or % are escaped too.
                    keys.add(
                        HttpUrl.canonicalize(
                            name, 0, name.length, " \"':;<=>@[]^`{}|/\\?#&!\$(),~", false, false, true, false, null
                        )
                    )
                    values.add(
                        HttpUrl.canonicalize(
                            value, 0, value.length, " \"':;<=>@[]^`{}|/\\?#&!\$(),~", false, false, true, false, null
                        )
                    )
                }
            }

            //用重新编码后的表单数据替换原有请求体
            newRequest = Request.Builder(formRequest).post(FormBody(keys, values)).build()
        } else {
            // Rebuilding the URL keeps it as it was.
            val url = formRequest.url.newBuilder().build()
            newRequest = Request.Builder(formRequest)
                .url(url)
                .build()


        }
        return formChain.proceed(newRequest)
    }
}
