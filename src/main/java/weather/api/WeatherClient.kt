/*
 * Holds the shared Retrofit instance; assign it before any read.
 */
package weather.api

import retrofit2.Retrofit

object WeatherClient {

    lateinit var retrofit: Retrofit
}
