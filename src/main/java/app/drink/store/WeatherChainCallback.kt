package app.drink.store

import weather.api.WeatherApi
import weather.api.WeatherCallback
import weather.api.WeatherResultData

/**
 * The current weather asked for with the paid key, in the chain of requests of one fetch: a
 * success stores it; a failed call has switched to the free key (WeatherCallback), and the fetch
 * is run again on the work thread, now asking with the free key.
 */
class WeatherChainCallback(
    private val task: WeatherFetchTask,
    private val sign: String,
    private val stamp: String,
    private val region: String,
    private val api: WeatherApi,
) : WeatherCallback() {
    override fun onSuccess(result: WeatherResultData) {
        WeatherDataManager.saveCurrentWeather(result)
    }

    override fun onError() {
        if (WeatherDataManager.isUsingFreeWeatherKey()) {
            // The fetch is re-posted only once the free key is in use; otherwise the failure ends
            // the chain.
            WeatherDataManager.getWorkHandler().post(task)
        }
    }
}
