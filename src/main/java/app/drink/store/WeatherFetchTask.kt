package app.drink.store

import android.text.TextUtils

import app.util.DateUtils

import com.location.sdk.core.LocationInfo

import weather.api.FormEncodeInterceptor
import weather.api.WeatherApi
import weather.api.WeatherClient

import okhttp3.OkHttpClient
import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

class WeatherFetchTask(private val location: LocationInfo) : Runnable {

    /**
     * Every exit path calls the current client's onComplete and then clears it, so each client is
     * notified at most once.
     */
    override fun run() {
        // skip the request when the data was fetched within the last hour
        if (DateUtils.isRecent(WeatherDataManager.getInstance().lastQueryTime) && System.currentTimeMillis() - WeatherDataManager.getInstance().lastQueryTime < 3600000) {
            // The request is skipped when the last query is both recent and under one hour old
            // (3600000 ms).
            WeatherDataManager.getInstance().getClient()?.onComplete()
            WeatherDataManager.setClient(null)
            return
        }

        // City and district are joined with no separator, e.g. "AB" from "A" and "B".
        var region = "${location.city}${location.district}"
        // The request stamp is in seconds, e.g. 1700000000123 ms becomes "1700000000".
        val stamp = (System.currentTimeMillis() / 1000).toString()
        val sign: String

        // The shared Retrofit is built once and reused; if it is still null afterward, a
        // NullPointerException is thrown.
        val retrofit = if (null == WeatherClient.getRetrofit()) {
            WeatherClient.setRetrofit(Retrofit.Builder()
                    .baseUrl(System.getProperty("waterpal.baseUrl", "https://api.seniverse.com"))
                    .client(OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .addInterceptor(FormEncodeInterceptor())
                            .build())
                    .build())
            WeatherClient.getRetrofit()
        } else {
            WeatherClient.getRetrofit()
        } ?: throw NullPointerException()
        val api = retrofit.create(WeatherApi::class.java)

        if (WeatherDataManager.getInstance().isUsingFreeWeatherKey()) {
            sign = WeatherDataManager.getInstance().signRequest(stamp, "FREE_UID_PLACEHOLDER", "FREE_KEY_PLACEHOLDER")
            // With the free key only the city is sent, and only current weather is requested.
            region = location.city
            if (TextUtils.isEmpty(region)) {
                // An empty region falls back to "ip".
                region = "ip"
            }
            api.getNowWeather(region, sign, stamp, "FREE_UID_PLACEHOLDER").enqueue(CurrentWeatherCallback())
            WeatherDataManager.getInstance().getClient()?.onComplete()
            WeatherDataManager.setClient(null)
            return
        }

        sign = WeatherDataManager.getInstance().signRequest(stamp, "UID_PLACEHOLDER", "KEY_PLACEHOLDER")
        if (TextUtils.isEmpty(region)) {
            region = "ip"
        }
        api.getNowWeather(region, sign, stamp, "UID_PLACEHOLDER").enqueue(WeatherChainCallback(this, sign, stamp, region, api))
        api.getAirQuality(region, sign, stamp, "UID_PLACEHOLDER").enqueue(LifeIndexCallback())

        // suggestion and daily forecast were already fetched recently
        if (DateUtils.isRecent(WeatherDataManager.getInstance().lastQueryTime)) {
            WeatherDataManager.getInstance().getClient()?.onComplete()
            WeatherDataManager.setClient(null)
            return
        }

        api.getLifeSuggestion(region, sign, stamp, "UID_PLACEHOLDER").enqueue(SaveNowResultCallback())
        api.getDailyForecast(region, sign, stamp, "UID_PLACEHOLDER").enqueue(SaveDailyResultCallback())
        WeatherDataManager.getInstance().getClient()?.onComplete()
        WeatherDataManager.setClient(null)
    }
}
