package com.prinotec.waterpal.main

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.drink.store.WeatherDataManager
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R

/**
 * The weather card opened from the home weather corner: the place, today's weather, air and
 * advice, and the next three days, as WeatherDataManager has stored them.
 */
class WeatherCardAlert(context: Context) : HBAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_weather_card)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.weatherLocationTextView).text = WeatherDataManager.getLocationName()
        findViewById<ImageView>(R.id.weatherIconImageView).setImageResource(weatherIcon(WeatherDataManager.getCurrentWeatherCode()))
        findViewById<TextView>(R.id.weatherNowTextView).text = context.getString(R.string.current_temperature,
                WeatherDataManager.getCurrentWeatherText(), WeatherDataManager.getCurrentTemperature())
        findViewById<TextView>(R.id.weatherTodayRangeTextView).text = WeatherDataManager.getTodayTemperatureRange()
        findViewById<TextView>(R.id.weatherAirTextView).text = context.getString(R.string.weather_air_quality, WeatherDataManager.getCurrentAirQuality())
        findViewById<TextView>(R.id.weatherDressingTextView).text = context.getString(R.string.weather_dressing,
                WeatherDataManager.getTodayDressingBrief(), WeatherDataManager.getTodayDressingDetails())
        findViewById<TextView>(R.id.weatherFluTextView).text = context.getString(R.string.weather_flu,
                WeatherDataManager.getTodayFluBrief(), WeatherDataManager.getTodayFluDetails())
        findViewById<TextView>(R.id.weatherUvTextView).text = context.getString(R.string.weather_uv,
                WeatherDataManager.getTodayUvBrief(), WeatherDataManager.getTodayUvDetails())
        findViewById<TextView>(R.id.weatherNextOneDayTextView).text = context.getString(R.string.weather_next_one_day,
                WeatherDataManager.getNextOneDaysWeatherText(), WeatherDataManager.getNextOneDaysTemperatureRange())
        findViewById<TextView>(R.id.weatherNextTwoDaysTextView).text = context.getString(R.string.weather_next_two_days,
                WeatherDataManager.getNextTwoDaysWeatherText(), WeatherDataManager.getNextTwoDaysTemperatureRange())
        findViewById<TextView>(R.id.weatherNextThreeDaysTextView).text = context.getString(R.string.weather_next_three_days,
                WeatherDataManager.getNextThreeDaysWeatherText(), WeatherDataManager.getNextThreeDaysTemperatureRange())
        findViewById<TextView>(R.id.weatherCloseTextView).setOnClickListener { dismiss() }
    }

    // The same icon names as the home weather corner: ic_weather_<code>, else ic_weather_99.
    private fun weatherIcon(code: Int): Int {
        val resourceId = context.resources.getIdentifier("ic_weather_$code", "drawable", context.packageName)
        return if (resourceId == 0) R.drawable.ic_weather_99 else resourceId
    }
}
