package ad.device.id

import ad.manager.AdHelper
import com.app.common.AppContextHolder
import h.G
import k.I
import java.util.concurrent.TimeUnit

/**
 * Holds the device id and one shared HTTP client for ad reporting.
 */
object AdNetworkHolder {

    /**
     * Created once per process, when this object is first used.
     */
    private var deviceId: String =
        DeviceIdUtil.createDeviceId(AppContextHolder.context)

    private var retrofit: I? = null
    fun getDeviceId(): String {
        return deviceId;
    }

    /**
     * Lazily builds the client with a 60 second timeout and the auth interceptor, then reuses it.
     * The first call picks the dev or prod base URL, and later calls keep it.
     */
    fun getRetrofit(): I {
        if(null != retrofit) {
            return retrofit!!
        }
        val b = G.a_2()
        b.a(60, TimeUnit.SECONDS)
        b.a(AuthInterceptor)
        retrofit = I.a_2()
            .a(System.getProperty("waterpal.baseUrl") ?: if (AdHelper.isDevEnvironment()) "http://ads-dev.ads-backend.example/api/" else "https://ads-prod.ads-backend.example/api/")
            .a(G(b))
            .a()
        return retrofit!!
    }
}
