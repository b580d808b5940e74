/*
 * Formats log text before handing it to RequestManager.print. Text that starts like a JSON object
 * or array is reparsed with Gson and pretty-printed on a new line. Any other text, including text
 * that fails to parse, is passed on unchanged.
 */
package com.prinotec.waterpal.request

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

class RequestLogger {
    fun log(message: String) {
        if (message.startsWith("{") || message.startsWith("[")) {
            try {
                // A new pretty-printing Gson is built on every call.
                val gson = GsonBuilder().setPrettyPrinting().create()
                val je = JsonParser.parseString(message)
                val prettyJson = gson.toJson(je)
                RequestManager.print(" \n$prettyJson")
                return
            } catch (m: Exception) {
            }
        }
        RequestManager.print(message)
    }
}
