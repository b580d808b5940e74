/*
 * Forwards a successful result, such as WeatherFetchTask's life-suggestion response, to
 * WeatherDataManager.saveSuggestion.
 */
package app.drink.store

import weather.api.WeatherCallback
import weather.api.WeatherResultData

class SaveNowResultCallback: WeatherCallback() {

    override fun onSuccess(resultData: WeatherResultData) {
        WeatherDataManager.saveSuggestion(resultData)
    }
}
