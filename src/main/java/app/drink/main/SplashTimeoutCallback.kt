package app.drink.main

import app.analytics.AnalyticsTracker
import com.prinotec.waterpal.main.MainActivity

/** Runs after the splash was ended by its 5 s timeout, the ad not having closed it. */
class SplashTimeoutCallback(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // Only the event is logged; the splash has already been dismissed by this point.
        AnalyticsTracker.logEvent(activity, "ad", "splash", "timeout")
    }
}
