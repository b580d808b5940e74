package com.prinotec.waterpal.request

/**
 * data holds either a JSONObject or a JSONArray, as chosen by BaseCallback.
 */
data class ResultData(val code: Int, val msg: String, val data: Any) {
    /** The newer code's name for msg. */
    val message: String
        get() = msg
}
