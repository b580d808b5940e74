/*
 * Caches weather results for other parts of the app and serves them back with fallback defaults.
 * The save methods take a WeatherResultData whose data is a JSONArray, read only its first element
 * and write selected fields into the "hbmmkv_file_default" MMKV store in multi-process mode. Each
 * value written through the private save overloads is followed by a content-resolver change
 * notification on a URI that ends in the key, so observers can react per key. Each payload save
 * that finds a non-empty array also stamps the last query time, and the get methods read the same
 * key names through KeyValueStore. A background HandlerThread starts when the object is first
 * touched, and initClient lazily creates and starts a location client.
 */
package app.drink.store

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import com.prinotec.cnframework.mmkv.HBMMKVProvider
import com.tencent.mmkv.MMKV
import app.location.sdk.client.ClientConfig
import app.location.sdk.client.LocationCallback
import app.base.AppContextHolder
import app.storage.KeyValueStore
import weather.api.WeatherResultData
import app.report.ErrorReporter
import org.json.JSONArray
import org.json.JSONObject
import java.security.Key
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object WeatherDataManager {

    /**
     * Assigned once in init and bound to the background thread's looper; nothing in this object
     * posts to it, it is only handed out by getWorkHandler.
     */
    private val workHandler: Handler
    /**
     * The same settings object is passed to the client in initClient, so it must be configured
     * before that call to take effect there.
     */
    val settings: ClientConfig = ClientConfig().apply {
        debugMode = true
        language = ClientConfig.Language.EN
    }
    /**
     * Stays null until initClient runs; being non-null is what makes later initClient calls return
     * early.
     */
    var client: LocationCallback? = null

    fun getWorkHandler(): Handler = workHandler

    /**
     * Reads data[0].air.city.quality. An empty array returns without writing anything, the
     * timestamp included; a missing key makes org.json throw, and nothing after it is written.
     */
    fun saveAirQuality(result: WeatherResultData) {
        val data = result.data as JSONArray
        if (data.length() <= 0) {
            return
        }
        val responseJson = data.get(0) as JSONObject
        val airJson = responseJson.getJSONObject("air")
        val citiesJson = airJson.getJSONObject("city")
        val quality: String = citiesJson.getString("quality") ?: "N/A"
        save("MMKV_CURRENT_AIR_QUALITY", quality)
        saveLastQueryTime(System.currentTimeMillis())
    }

    /**
     * Stores the location name and then code, text and temperature from "now", one key at a time.
     * If a later key is missing, the earlier values stay written and the query time is not
     * updated.
     */
    fun saveCurrentWeather(result: WeatherResultData) {
        val data = result.data as JSONArray
        if (data.length() <= 0) {
            return
        }

        val responseJson = data.get(0) as JSONObject
        val locationJson = responseJson.getJSONObject("location")
        val name: String = locationJson.getString("name") ?: "N/A"
        save(
            "MMKV_LOCATION_NAME",
            name
        )
        val response2Json = data.get(0) as JSONObject
        val nowJson = response2Json.getJSONObject("now")
        val code: Int = nowJson.getInt("code")
        // Goes through saveWeatherCode so the value lands under MMKV_CURRENT_WEATHER_CODE, the key
        // getCurrentWeatherCode reads.
        saveWeatherCode(code)
        val weatherText: String? = nowJson.getString("text")
        saveCurrentWeatherText(weatherText)
        val temperature: Int = nowJson.getInt("temperature")
        save(
            "MMKV_CURRENT_TEMPERATURE",
            temperature
        )
        saveLastQueryTime(System.currentTimeMillis())
    }

    /**
     * Keeps at most the first four daily entries. Entry 0 stores only today's range, and entries 1
     * to 3 store code, text and range under the ONE, TWO and THREE keys. With fewer entries, the
     * keys for the missing days keep their older values.
     */
    fun saveDailyForecast(result: WeatherResultData) {
        val data = result.data as JSONArray
        if (data.length() <= 0) {
            return
        }

        val responseJson = data.get(0) as JSONObject
        val dailyJson = responseJson.getJSONArray("daily")
        for (i in 0 until dailyJson.length()) {
            // Stops at index 4, so a seven-day array writes four days and ignores the rest.
            if (i > 3) {
                break
            }

            val item = dailyJson.get(i) as JSONObject
            val code: Int = item.getInt("code_day")
            val textDay: String? = item.getString("text_day")
            // Builds the display range from the raw strings, e.g. low "18" and high "26" give
            // "18~26℃".
            val range: String? = "${item.getString("low")}~${item.getString("high")}℃"
            when (i) {
                // For today only the range is kept; today's code and text come from
                // saveCurrentWeather instead.
                0 -> {
                    save(
                        "MMKV_TODAY_TEMPERATURE_RANGE",
                        range ?: "N/A"
                    )
                }
                1 -> {
                    save(
                        "MMKV_NEXT_ONE_DAYS_WEATHER_CODE",
                        code
                    )
                    save(
                        "MMKV_NEXT_ONE_DAYS_WEATHER_TEXT",
                        textDay ?: "N/A"
                    )
                    save(
                        "MMKV_NEXT_ONE_DAYS_TEMPERATURE_RANGE",
                        range ?: "N/A"
                    )
                }
                2 -> {
                    save(
                        "MMKV_NEXT_TWO_DAYS_WEATHER_CODE",
                        code
                    )
                    save(
                        "MMKV_NEXT_TWO_DAYS_WEATHER_TEXT",
                        textDay ?: "N/A"
                    )
                    save(
                        "MMKV_NEXT_TWO_DAYS_TEMPERATURE_RANGE",
                        range ?: "N/A"
                    )
                }
                3 -> {
                    save(
                        "MMKV_NEXT_THREE_DAYS_WEATHER_CODE",
                        code
                    )
                    save(
                        "MMKV_NEXT_THREE_DAYS_WEATHER_TEXT",
                        textDay ?: "N/A"
                    )
                    save(
                        "MMKV_NEXT_THREE_DAYS_TEMPERATURE_RANGE",
                        range ?: "N/A"
                    )
                }
            }
        }
        saveLastQueryTime(System.currentTimeMillis())
    }

    /**
     * Stores a brief and a details string for each of the dressing, flu and uv groups, in that
     * order; a missing group throws and leaves the later groups unwritten.
     */
    fun saveSuggestion(result: WeatherResultData) {
        val data = result.data as JSONArray
        if (data.length() <= 0) {
            return
        }

        val responseJson = data.get(0) as JSONObject
        val suggestionJson = responseJson.getJSONObject("suggestion")

        // Dressing
        val dressingJson = suggestionJson.getJSONObject("dressing")
        val todayDressingBrief: String = dressingJson.getString("brief") ?: "N/A"
        save(
            "MMKV_TODAY_DRESSING_BRIEF",
            todayDressingBrief
        )
        val todayDressingDetails: String = dressingJson.getString("details") ?: "N/A"
        save(
            "MMKV_TODAY_DRESSING_DETAILS",
            todayDressingDetails
        )

        // Flu
        val fluJson = suggestionJson.getJSONObject("flu")
        val todayFluBrief: String = fluJson.getString("brief") ?: "N/A"
        save(
            "MMKV_TODAY_FLU_BRIEF",
            todayFluBrief
        )
        val todayFluDetails: String = fluJson.getString("details") ?: "N/A"
        save(
            "MMKV_TODAY_FLU_DETAILS",
            todayFluDetails
        )

        // UV
        val uvJson = suggestionJson.getJSONObject("uv")
        val todayUvBrief: String = uvJson.getString("brief") ?: "N/A"
        save(
            "MMKV_TODAY_UV_BRIEF",
            todayUvBrief
        )
        val todayUvDetails: String = uvJson.getString("details") ?: "N/A"
        save(
            "MMKV_TODAY_UV_DETAILS",
            todayUvDetails
        )

        saveLastQueryTime(System.currentTimeMillis())
    }

    /**
     * Writes straight to the store without notifyChange, so observers get no event for this key.
     */
    fun saveLastQueryTime(time: Long) {
        val mmkv: MMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putLong("MMKV_LAST_QUERY_WEATHER_INFO_TIME", time)
    }

    /**
     * Returns 0 when no query time was ever stamped.
     */
    fun getLastQueryTime(): Long {
        return KeyValueStore.getLong("MMKV_LAST_QUERY_WEATHER_INFO_TIME", 0L)
    }

    fun getLocationName(): String {
        return KeyValueStore.getString("MMKV_LOCATION_NAME", "N/A")
    }

    fun getNextOneDaysTemperatureRange(): String {
        return KeyValueStore.getString("MMKV_NEXT_ONE_DAYS_TEMPERATURE_RANGE", "N/A")
    }


    /**
     * The day-ahead getters fall back to 99 for codes and "N/A" for text and ranges when the key
     * is unset.
     */
    fun getNextOneDaysWeatherCode(): Int {
        return KeyValueStore.getInt("MMKV_NEXT_ONE_DAYS_WEATHER_CODE", 99)
    }

    fun getNextOneDaysWeatherText(): String {
        return KeyValueStore.getString("MMKV_NEXT_ONE_DAYS_WEATHER_TEXT", "N/A")
    }

    fun getNextThreeDaysTemperatureRange(): String {
        return KeyValueStore.getString("MMKV_NEXT_THREE_DAYS_TEMPERATURE_RANGE", "N/A")
    }

    fun getNextThreeDaysWeatherCode(): Int {
        return KeyValueStore.getInt("MMKV_NEXT_THREE_DAYS_WEATHER_CODE", 99)
    }

    fun getNextThreeDaysWeatherText(): String {
        return KeyValueStore.getString("MMKV_NEXT_THREE_DAYS_WEATHER_TEXT", "N/A")
    }

    fun getNextTwoDaysTemperatureRange(): String {
        return KeyValueStore.getString("MMKV_NEXT_TWO_DAYS_TEMPERATURE_RANGE", "N/A")
    }

    fun getNextTwoDaysWeatherCode(): Int {
        return KeyValueStore.getInt("MMKV_NEXT_TWO_DAYS_WEATHER_CODE", 99)
    }

    fun getNextTwoDaysWeatherText(): String {
        return KeyValueStore.getString("MMKV_NEXT_TWO_DAYS_WEATHER_TEXT", "N/A")
    }

    fun getTodayDressingBrief(): String {
        return KeyValueStore.getString("MMKV_TODAY_DRESSING_BRIEF", "N/A")
    }

    fun getTodayDressingDetails(): String {
        return KeyValueStore.getString("MMKV_TODAY_DRESSING_DETAILS", "N/A")
    }

    fun getTodayFluBrief(): String {
        return KeyValueStore.getString("MMKV_TODAY_FLU_BRIEF", "N/A")
    }

    fun getTodayFluDetails(): String {
        return KeyValueStore.getString("MMKV_TODAY_FLU_DETAILS", "N/A")
    }

    fun getTodayTemperatureRange(): String {
        return KeyValueStore.getString("MMKV_TODAY_TEMPERATURE_RANGE", "N/A")
    }

    fun getTodayUvBrief(): String {
        return KeyValueStore.getString("MMKV_TODAY_UV_BRIEF", "N/A")
    }

    fun getTodayUvDetails(): String {
        return KeyValueStore.getString("MMKV_TODAY_UV_DETAILS", "N/A")
    }

    /**
     * Builds the client with the application context, applies settings and registers
     * LocationResultDispatcher before start. A failure while registering is reported with the
     * given tags and does not stop start from running. If listener is null, registration is
     * skipped with no report.
     */
    fun initClient() {
        client?.let {
            return
        }
        client = LocationCallback(AppContextHolder.context)
        client?.setConfig(settings)
        client?.let {
            try {
                it.listener?.register(LocationResultDispatcher)
            } catch (e: Throwable) {
                ErrorReporter.report(e, "AMClt", "sLocL")
            }
        }
        client?.start()
    }

    /**
     * Reads true when nothing has been saved yet.
     */
    fun isUsingFreeWeatherKey(): Boolean {
        return KeyValueStore.getBoolean("MMKV_IS_USING_FREE_WEATHER_KEY", true)
    }

    /**
     * A null text is stored as "N/A", the same value the getter returns when the key is absent.
     */
    fun saveCurrentWeatherText(text: String?) {
        save("MMKV_CURRENT_WEATHER_TEXT", text ?: "N/A")
    }

    fun getCurrentWeatherText(): String {
        return KeyValueStore.getString("MMKV_CURRENT_WEATHER_TEXT", "N/A")
    }

    fun getCurrentAirQuality(): String {
        return KeyValueStore.getString("MMKV_CURRENT_AIR_QUALITY", "N/A")
    }

    fun saveUsingFreeWeatherKey(using: Boolean) {
        save(
            "MMKV_IS_USING_FREE_WEATHER_KEY",
            using
        )
    }

    /**
     * Signs the message "ts=<timestamp>&uid=<uid>", e.g. "ts=123&uid=abc", with HMAC-SHA1 keyed by
     * the UTF-8 bytes of secret. The 20-byte digest is Base64 encoded without line breaks into a
     * 28-character string. On any exception the stack trace is printed and an empty string is
     * returned, so callers see no error.
     */
    fun hmacSha1Sign(timestamp: String, uid: String, secret: String): String {
        val message = "ts=$timestamp" + "&uid=" + uid
        try {
            val sha1HMAC: Mac = Mac.getInstance("HmacSHA1")
            val key: ByteArray = secret.toByteArray(Charsets.UTF_8)

            val secretKey: Key = SecretKeySpec(key, sha1HMAC.algorithm)

            sha1HMAC.init(secretKey)
            val text: ByteArray = message.toByteArray(Charsets.UTF_8)
            val encodedData = sha1HMAC.doFinal(text)
            val result = Base64.encode(encodedData, Base64.NO_WRAP)
            return String(result, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Falls back to 999 when unset, unlike the 99 used for weather codes.
     */
    fun getCurrentTemperature(): Int {
        return KeyValueStore.getInt("MMKV_CURRENT_TEMPERATURE", 999)
    }

    fun getCurrentWeatherCode(): Int {
        return KeyValueStore.getInt("MMKV_CURRENT_WEATHER_CODE", 99)
    }

    /**
     * Public entry for the current weather code, so outside callers also trigger the change
     * notification.
     */
    fun saveWeatherCode(code: Int) {
        save("MMKV_CURRENT_WEATHER_CODE", code)
    }

    // Writes to the shared multi-process store, then tells observers of that key about the change
    private fun save(key: String, value: Int) {
        val mmkv: MMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putInt(key, value)
        notifyChange(AppContextHolder.context, key)
    }

    /**
     * String counterpart of the Int overload, with the same store and the same notification.
     */
    private fun save(key: String, value: String) {
        val mmkv: MMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putString(key, value)
        notifyChange(AppContextHolder.context, key)
    }

    /**
     * Boolean counterpart, used only for the free-key flag.
     */
    private fun save(key: String, value: Boolean) {
        val mmkv: MMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean(key, value)
        notifyChange(AppContextHolder.context, key)
    }

    /**
     * The URI is the provider URI plus "/hbmmkv_file_default/" plus the key, e.g.
     * ".../hbmmkv_file_default/MMKV_CURRENT_TEMPERATURE". The null observer means no observer is
     * excluded from the callback.
     */
    private fun notifyChange(context: Context, key: String) {
        context.contentResolver.notifyChange(
            Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/" + key),
            null
        )
    }

    /**
     * Runs on first access to the object. start must come before reading looper, because
     * HandlerThread hands out no looper until the thread is alive. The thread is never quit, so it
     * lives as long as the process.
     */
    init {
        val thread = HandlerThread("weather_data_manager_work_thread")
        thread.start()
        workHandler = Handler(thread.looper)
    }
}
