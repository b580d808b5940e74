package app.drink.store

import weather.api.WeatherCallback
import weather.api.WeatherResultData

/**
 * Stores the current weather (now.json) when the request succeeds; a failed call leaves the stored value unchanged.
 */
class CurrentWeatherCallback : WeatherCallback() {
    override fun onSuccess(result: WeatherResultData) {
        // onError is not overridden, so a failure stores nothing.
        WeatherDataManager.saveCurrentWeather(result)
    }
}
