package app.network.api

import android.os.Build
import android.os.Handler
import android.os.Looper
import ad.device.id.DeviceIdUtil
import com.prinotec.cnframework.HBApplication
import com.prinotec.waterpal.BuildConfig
import com.leon.channel.helper.ChannelReaderUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit the app.network.api clients share, and the common parameters SignInterceptor
 * adds to every request and signs. The base URL is the main API's; the "waterpal.baseUrl" setting
 * overrides it.
 */
object NotificationChannelProvider {

    /**
     * Built once on first use, so the channel and device id stay fixed for the process.
     * HBApplication.context must be set by then. "004" is the channel when none can be read.
     */
    val commonParams: Map<String, String> by lazy {
        mapOf(
            "os" to Build.VERSION.SDK_INT.toString(),
            "version" to BuildConfig.VERSION_NAME,
            "app_id" to "1",
            "channel_id" to (ChannelReaderUtil.getChannel(HBApplication.context) ?: "004"),
            "device_id" to DeviceIdUtil.createDeviceId(HBApplication.context)
        )
    }

    /**
     * The base URL is read once, on first use, so the "waterpal.baseUrl" property has to be set
     * before any client is made. Interceptors run in the order added, so SignInterceptor sees each
     * request before ThrottleInterceptor.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("waterpal.baseUrl", "https://api.service.example"))
            // Callbacks run on the main thread, as Retrofit does on a device (on the JVM it would
            // call them on OkHttp's own threads).
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(SignInterceptor())
                    .addInterceptor(ThrottleInterceptor())
                    .build()
            )
            .build()
    }

    fun retrofit(): Retrofit = retrofit
}
