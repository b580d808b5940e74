package app.network.api

/** A backend response: code, msg and the "data" JSONObject or JSONArray (the older code's ResultData). */
typealias ResultData = com.prinotec.waterpal.request.ResultData
