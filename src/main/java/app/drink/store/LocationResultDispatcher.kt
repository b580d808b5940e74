/*
 * Turns each non-null location result into a WeatherFetchTask posted on the WeatherDataManager
 * work handler.
 */
package app.drink.store

import com.location.sdk.core.LocationInfo
import com.location.sdk.core.LocationListener

object LocationResultDispatcher : LocationListener {

    override fun onLocationResult(locationInfo: LocationInfo?) {
        // A null result schedules no weather fetch.
        if (locationInfo == null) {
            return
        }
        WeatherDataManager.getWorkHandler().post(WeatherFetchTask(locationInfo))
    }
}
