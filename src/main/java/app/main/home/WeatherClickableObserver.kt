package app.main.home

import android.database.ContentObserver
import android.os.Handler
import android.widget.LinearLayout
import app.drink.store.WeatherDataManager
import com.prinotec.waterpal.R

class WeatherClickableObserver(private val host: HomeFragment, handler: Handler?) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        // The weather area is clickable only when the free weather key is not in use.
        host.view?.findViewById<LinearLayout>(R.id.weatherInfoLayout)?.isClickable =
            !WeatherDataManager.isUsingFreeWeatherKey()
    }
}
