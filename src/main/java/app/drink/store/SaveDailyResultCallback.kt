/*
 * Forwards a successful result, such as WeatherFetchTask's daily-forecast response, to
 * WeatherDataManager.saveDailyForecast.
 */
package app.drink.store

import weather.api.WeatherCallback
import weather.api.WeatherResultData

class SaveDailyResultCallback: WeatherCallback() {

    override fun onSuccess(resultData: WeatherResultData) {
        WeatherDataManager.saveDailyForecast(resultData)
    }
}
