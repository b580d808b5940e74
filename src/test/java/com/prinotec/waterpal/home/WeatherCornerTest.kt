package com.prinotec.waterpal.home

import app.drink.store.WeatherDataManager
import app.storage.KeyValueStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import com.prinotec.waterpal.until
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The weather the home corner shows is fetched for this machine's place and stored in the settings. */
@RunWith(RobolectricTestRunner::class)
class WeatherCornerTest {

    @After
    fun tearDown() {
        // The place is a system property, which would otherwise outlive this test.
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
        // Dropping the client makes initClient build a new one that reads the place set above.
        WeatherDataManager.client = null
        // A Home tab started by an earlier test leaves its client (no place known) or a fetch within the hour.
        KeyValueStore.putLong("MMKV_LAST_QUERY_WEATHER_INFO_TIME", 0L)
        // The free key (the default) asks for the city's current weather only.
        fetchUntil { WeatherDataManager.getLocationName() == "Hangzhou" && WeatherDataManager.getCurrentTemperature() != 999 }
        assertEquals("Hangzhou", WeatherDataManager.getLocationName())
        assertNotEquals(999, WeatherDataManager.getCurrentTemperature())
        // The free key fetches current weather only, so the range stays "N/A".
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
}
