package app.analytics

import android.content.Context
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.HBAnalytics

/**
 * Analytics events of the newer code: an event id with a value, or with one key/value pair, as
 * HBAnalytics.logEvent takes them, and reported through it (the Umeng agent).
 */
object AnalyticsTracker {

    @JvmStatic
    fun logEvent(context: Context?, eventId: String, eventValue: String) =
        HBAnalytics.logEvent(context ?: HBApplication.context, eventId, eventValue)

    @JvmStatic
    fun logEvent(context: Context?, eventId: String, eventKey: String, eventValue: String) =
        HBAnalytics.logEvent(context ?: HBApplication.context, eventId, eventKey, eventValue)

    /**
     * track, trackEvent and trackWithMonitor send the same key/value event as logEvent under other
     * names; none of them adds anything.
     */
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
