/*
 * Declares the Retrofit GET endpoints for current weather, daily forecast, air quality and life
 * suggestions. Each takes the same four query parameters and returns the raw ResponseBody, so the
 * JSON is parsed by a Callback such as WeatherCallback.
 */
package weather.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherApi {

    /**
     * Every method sends location, sig, ts and uid as query parameters, and Retrofit URL-encodes
     * their values.
     */
    @GET("/v3/weather/now.json")
    fun getNowWeather(
        @Query("location") location: String,
        @Query("sig") sig: String,
        @Query("ts") ts: String,
        @Query("uid") uid: String
    ): Call<ResponseBody>

    @GET("/v3/weather/daily.json")
    fun getDailyForecast(
        @Query("location") location: String,
        @Query("sig") sig: String,
        @Query("ts") ts: String,
        @Query("uid") uid: String
    ): Call<ResponseBody>

    @GET("/v3/air/now.json")
    fun getAirQuality(
        @Query("location") location: String,
        @Query("sig") sig: String,
        @Query("ts") ts: String,
        @Query("uid") uid: String
    ): Call<ResponseBody>

    @GET("/v3/life/suggestion.json")
    fun getLifeSuggestion(
        @Query("location") location: String,
        @Query("sig") sig: String,
        @Query("ts") ts: String,
        @Query("uid") uid: String
    ): Call<ResponseBody>
}
