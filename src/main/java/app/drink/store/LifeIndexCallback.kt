package app.drink.store

import weather.api.WeatherCallback
import weather.api.WeatherResultData

/**
 * Stores the air quality (air/now.json) when the request succeeds; a failed call leaves the stored value unchanged.
 */
class LifeIndexCallback : WeatherCallback() {
    override fun onSuccess(result: WeatherResultData) {
        // Only onSuccess is overridden, so a failure stores nothing.
        WeatherDataManager.saveAirQuality(result)
    }
}
