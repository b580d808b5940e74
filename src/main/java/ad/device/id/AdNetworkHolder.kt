/*
 * Holds one device id for the whole process and a Retrofit client that is built on first use. Its
 * OkHttp client adds AuthInterceptor, so every API created from this Retrofit sends the common
 * device fields.
 */
package ad.device.id

import ad.manager.AdHelper
import app.base.AppContextHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object AdNetworkHolder {

    /**
     * This runs once, when the object is first touched, so AppContextHolder.context must already
     * be set by then.
     */
    private var deviceId: String =
        DeviceIdUtil.createDeviceId(AppContextHolder.context)

    private var retrofit: Retrofit? = null
    fun getDeviceId(): String {
        return deviceId;
    }

    fun getRetrofit(): Retrofit {
        if(null != retrofit) {
            return retrofit!!
        }
        val b = OkHttpClient.Builder()
        b.connectTimeout(60, TimeUnit.SECONDS)
        b.addInterceptor(AuthInterceptor)
        // The system property waterpal.baseUrl overrides the base URL. Without it, AdHelper.debug
        // chooses the development or the production host.
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("waterpal.baseUrl") ?: if (AdHelper.debug) "http://ads-dev.ads-backend.example/api/" else "https://ads-prod.ads-backend.example/api/")
            .client(b.build())
            .build()
        return retrofit!!
    }
}
