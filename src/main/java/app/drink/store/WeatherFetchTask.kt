package app.drink.store

import android.text.TextUtils

import app.util.DateUtils

import com.location.sdk.core.LocationInfo

import weather.api.WeatherApi

import com.prinotec.waterpal.request.weather.WeatherRequestManager

class WeatherFetchTask(private val location: LocationInfo) : Runnable {

    /**
     * Every exit path stops the current client and then clears it, so each client is
     * notified at most once.
     */
    override fun run() {
        // skip the request when the data was fetched within the last hour
        if (DateUtils.isRecent(WeatherDataManager.getLastQueryTime()) && System.currentTimeMillis() - WeatherDataManager.getLastQueryTime() < 3600000) {
            // The request is skipped when the last query is both recent and under one hour old
            // (3600000 ms).
            WeatherDataManager.client?.stop()
            WeatherDataManager.client = null
            return
        }

        // City and district are joined with no separator, e.g. "AB" from "A" and "B".
        var region = "${location.city}${location.district}"
        // The request stamp is in seconds, e.g. 1700000000123 ms becomes "1700000000".
        val stamp = (System.currentTimeMillis() / 1000).toString()
        val sign: String

        // The weather Retrofit with the base URL from the waterpal.baseUrl setting.
        val retrofit = WeatherRequestManager.getRetrofit()
        val api = retrofit.create(WeatherApi::class.java)

        if (WeatherDataManager.isUsingFreeWeatherKey()) {
            sign = WeatherDataManager.hmacSha1Sign(stamp, "FREE_UID_PLACEHOLDER", "FREE_KEY_PLACEHOLDER")
            // With the free key only the city is sent, and only current weather is requested.
            region = location.city
            if (TextUtils.isEmpty(region)) {
                // An empty region falls back to "ip".
                region = "ip"
            }
            api.getNowWeather(region, sign, stamp, "FREE_UID_PLACEHOLDER").enqueue(CurrentWeatherCallback())
            WeatherDataManager.client?.stop()
            WeatherDataManager.client = null
            return
        }

        sign = WeatherDataManager.hmacSha1Sign(stamp, "UID_PLACEHOLDER", "KEY_PLACEHOLDER")
        if (TextUtils.isEmpty(region)) {
            region = "ip"
        }
        api.getNowWeather(region, sign, stamp, "UID_PLACEHOLDER").enqueue(WeatherChainCallback(this, sign, stamp, region, api))
        api.getAirQuality(region, sign, stamp, "UID_PLACEHOLDER").enqueue(LifeIndexCallback())

        // suggestion and daily forecast were already fetched recently
        if (DateUtils.isRecent(WeatherDataManager.getLastQueryTime())) {
            WeatherDataManager.client?.stop()
            WeatherDataManager.client = null
            return
        }

        api.getLifeSuggestion(region, sign, stamp, "UID_PLACEHOLDER").enqueue(SaveNowResultCallback())
        api.getDailyForecast(region, sign, stamp, "UID_PLACEHOLDER").enqueue(SaveDailyResultCallback())
        WeatherDataManager.client?.stop()
        WeatherDataManager.client = null
    }
}
