/*
 * Formats a log message, pretty-printing it with Gson when it parses as a JSON object or array,
 * and hands the result to WeatherRequestManager.print.
 */
package com.prinotec.waterpal.request.weather

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

class WeatherLogger {
    fun log(message: String) {
        // JSON messages are pretty-printed; anything else is printed as is
        if (message.startsWith("{") || message.startsWith("[")) {
            try {
                val prettyJson = GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(message))
                WeatherRequestManager.print(" \n$prettyJson")
                return
            } catch (e: Exception) {
            }
        }
        // Reached for non-JSON text and for text that starts like JSON but fails to parse.
        WeatherRequestManager.print(message)
    }
}
