/*
 * Holds the status code, the status and the raw results value from a parsed weather response.
 */
package com.prinotec.waterpal.request.weather

data class WeatherResultData(
    val statusCode: String,
    val status: String,
    val data: Any
)
