/*
 * Carries status_code, status and the raw results value of a response.
 */
package weather.api

data class WeatherResultData(
    val statusCode: String,
    val status: String,
    val data: Any
)
