package app.analytics

import android.content.Context
import android.util.Log

/**
 * Analytics events of the newer code: an event id with a value, or with one key/value pair, as
 * HBAnalytics.logEvent takes them. Events are written to logcat under the tag "Analytics" (the
 * Umeng agent HBAnalytics reports to is not part of this build).
 */
object AnalyticsTracker {
    private const val TAG = "Analytics"

    @JvmStatic
    fun logEvent(context: Context?, eventId: String, eventValue: String) {
        Log.i(TAG, "$eventId: $eventValue")
    }

    @JvmStatic
    fun logEvent(context: Context?, eventId: String, eventKey: String, eventValue: String) {
        Log.i(TAG, "$eventId: {$eventKey=$eventValue}")
    }

    @JvmStatic
    fun track(context: Context?, eventId: String, eventKey: String, eventValue: String) =
        logEvent(context, eventId, eventKey, eventValue)

    @JvmStatic
    fun trackEvent(context: Context?, eventId: String, eventKey: String, eventValue: String) =
        logEvent(context, eventId, eventKey, eventValue)

    @JvmStatic
    fun trackWithMonitor(context: Context?, eventId: String, eventKey: String, eventValue: String) =
        logEvent(context, eventId, eventKey, eventValue)
}
