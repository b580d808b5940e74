package com.prinotec.waterpal.home

import app.drink.store.WeatherDataManager
import com.prinotec.waterpal.request.weather.WeatherRequestManager
import app.storage.KeyValueStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import com.prinotec.waterpal.until
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The weather the home corner shows is fetched for this machine's place and stored in the settings. */
@RunWith(RobolectricTestRunner::class)
class WeatherCornerTest {

    @After
    fun tearDown() {
        System.clearProperty("waterpal.location")
    }

    private fun fetchUntil(done: () -> Boolean) {
        WeatherDataManager.initClient()
        until(done)
    }

    @Test
    fun locatedPlaceGetsItsWeatherStored() {
        StubServer.shared()
        System.setProperty("waterpal.location", "Hangzhou,Xihu")
        WeatherDataManager.client = null
        // A Home tab started by an earlier test leaves its client (no place known) or a fetch within the hour.
        KeyValueStore.putLong("MMKV_LAST_QUERY_WEATHER_INFO_TIME", 0L)
        // The free key (the default) asks for the city's current weather only.
        fetchUntil { WeatherDataManager.getLocationName() == "Hangzhou" && WeatherDataManager.getCurrentTemperature() != 999 }
        assertEquals("Hangzhou", WeatherDataManager.getLocationName())
        assertNotEquals(999, WeatherDataManager.getCurrentTemperature())
        assertEquals("N/A", WeatherDataManager.getTodayTemperatureRange())

        // With the paid key the district is asked for too, with forecast, air and suggestions.
        WeatherDataManager.saveUsingFreeWeatherKey(false)
        KeyValueStore.putLong("MMKV_LAST_QUERY_WEATHER_INFO_TIME", 0L)
        fetchUntil {
            WeatherDataManager.getTodayUvBrief() != "N/A" && WeatherDataManager.getCurrentAirQuality() != "N/A" &&
                WeatherDataManager.getNextOneDaysWeatherCode() != 99 && WeatherDataManager.getLocationName() == "HangzhouXihu"
        }
        assertEquals("HangzhouXihu", WeatherDataManager.getLocationName())
        assertNotEquals("N/A", WeatherDataManager.getTodayTemperatureRange())
        assertNotEquals(99, WeatherDataManager.getNextOneDaysWeatherCode())
    }

    /** The weather client passes a POST body that is not a form on as it is. */
    @Test
    fun nonFormPostBodyIsSentUnchanged() {
        StubServer.shared()
        val retrofit = WeatherRequestManager.getRetrofit()
        var sent: Request? = null
        val client = (retrofit.callFactory() as OkHttpClient).newBuilder()
                .addNetworkInterceptor { sent = it.request(); it.proceed(it.request()) }.build()
        val json = "{\"city\":\"Hangzhou\"}".toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(retrofit.baseUrl().resolve("/")!!).post(json).build()).execute().close()
        assertEquals(json.contentType(), sent!!.body!!.contentType())
        assertEquals(json.contentLength(), sent!!.body!!.contentLength())
    }
}
