package app.drink.switchmap

import ad.loader.AdLoadListener
import android.widget.FrameLayout
import app.ad.splash.SplashAd
import app.ad.splash.SplashAdListener
import app.analytics.AnalyticsTracker
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity

/**
 * The splash ad of MainActivity: a loaded ad is shown in the splash container unless the splash is
 * already over; once it is shown, the ad's own close ends the splash (the 5 s fallback is blocked);
 * a failed load ends the splash at once.
 */
class SplashAdLoadListener(private val activity: MainActivity) : AdLoadListener<SplashAd>, SplashAdListener {

    override fun onAdLoaded(ad: SplashAd) {
        // A load that arrives after the splash has ended, or while the activity is finishing, is
        // ignored, so no ad appears over the main screen.
        if (activity.isFinishing || activity.splashFinished) return
        // Held so that BottomBarAnimListener can release it when the splash fades.
        activity.adManager = ad
        ad.show(activity.findViewCached<FrameLayout>(R.id.splashAdContainer), this)
    }

    override fun onAdLoadFailed(adLog: String?) {
        AnalyticsTracker.logEvent(activity, "ad", "splash", "load_failed")
        activity.dismissSplash()
    }

    override fun trackViewed() {
        // Set once the ad has been seen and cleared in onDismissed; per the class doc, it blocks
        // the 5 s fallback.
        activity.messagesBlocked = true
        AnalyticsTracker.logEvent(activity, "ad", "splash", "viewed")
    }

    override fun onDismissed(reason: SplashAdListener.CloseReason, message: String) {
        activity.messagesBlocked = false
        // Every close reason ends the splash; the reason and message are not used.
        activity.dismissSplash()
    }

    override fun trackClick() {
        AnalyticsTracker.logEvent(activity, "ad", "splash", "clicked")
    }
}
