/*
 * Logs each ad event on the unlock alert twice, once under an event name carrying the ad's id and
 * once under the plain name ad, using the dialog's context for both.
 */
package app.remind.alarm.ui

import app.ad.express.ExpressAd
import app.ad.express.ExpressAdListener
import app.analytics.AnalyticsTracker

class UnlockAdListener(private val owner: UnlockAdLoadCallback, private val ad: ExpressAd) : ExpressAdListener {
    override fun onAdViewed() {
        // E.g. an ad whose id is 12 logs under ad_12, then under ad.
        AnalyticsTracker.logEvent(owner.host.context, "ad_${ad.adInfo.adId}", "unlock_alert", "viewed")
        AnalyticsTracker.logEvent(owner.host.context, "ad", "unlock_alert", "viewed")
    }

    override fun onAdClicked() {
        AnalyticsTracker.logEvent(owner.host.context, "ad_${ad.adInfo.adId}", "unlock_alert", "clicked")
        AnalyticsTracker.logEvent(owner.host.context, "ad", "unlock_alert", "clicked")
    }

    override fun onAdFailed(message: String) {
        val logMessage = "message: $message"
        AnalyticsTracker.logEvent(owner.host.context, "ad_${ad.adInfo.adId}", "unlock_alert", "failed")
        AnalyticsTracker.logEvent(owner.host.context, "ad", "unlock_alert", "failed")
    }
}
