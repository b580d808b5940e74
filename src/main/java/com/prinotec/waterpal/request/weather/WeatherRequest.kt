/*
 * Declares four GET endpoints: current weather, current air quality, daily forecast and life
 * suggestions. Each takes location, sig, ts and uid as query strings and returns the raw response
 * body.
 */
package com.prinotec.waterpal.request.weather

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherRequest {
    companion object {
        const val KEY = "YOUR_WEATHER_API_KEY"
    }

    /**
     * The leading slash makes each path resolve against the host root of the Retrofit base URL,
     * dropping any path segment that the base URL carries.
     */
    @GET("/v3/weather/now.json")
    fun getWeatherNowInfo(@Query("location") location:String,
                          @Query("sig") sig:String,
                          @Query("ts")ts:String,
                          @Query("uid")uid:String):Call<ResponseBody>

    @GET("/v3/air/now.json")
    fun getAirQualityNowInfo(@Query("location") location:String,
                             @Query("sig") sig:String,
                             @Query("ts")ts:String,
                             @Query("uid")uid:String):Call<ResponseBody>

    @GET("/v3/weather/daily.json")
    fun getWeatherDailyInfo(@Query("location") location:String,
                            @Query("sig") sig:String,
                            @Query("ts") ts:String,
                            @Query("uid") uid:String):Call<ResponseBody>

    @GET("/v3/life/suggestion.json")
    fun getLifeSuggestionInfo(@Query("location") location:String,
                              @Query("sig") sig:String,
                              @Query("ts") ts: String,
                              @Query("uid")uid:String):Call<ResponseBody>
}
